package com.evtenor.lamp_control

/**
 * The category of the tests that draw with Robolectric's native graphics (real text and pixels),
 * under @GraphicsMode(NATIVE): surefire runs them in a JVM of their own (pom.xml).
 */
interface NativeGraphics
