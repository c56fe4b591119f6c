/*
 * Stand-in for FlycoDialog's DialogMenuItem (com.flyco.dialog.entity, H07000223:FlycoDialog_Master):
 * not served here; written from the callers' use. One entry of a menu dialog: its text and an
 * optional icon (0 for none).
 */
package com.flyco.dialog.entity

class DialogMenuItem(var operName: String, var resId: Int = 0)
