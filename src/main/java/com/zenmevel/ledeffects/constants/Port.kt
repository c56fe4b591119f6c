/*
 * Holds five fixed color strings, each written in "#RRGGBB" hex form.
 */
package com.zenmevel.ledeffects.constants

data object Port {

    const val p1Color: String = "#FF0000"

    const val p2Color: String = "#0000FF"

    const val p3Color: String = "#8CBE96"

    const val p4Color: String = "#F0DC64"

    const val bColor: String = "#469646"

}
