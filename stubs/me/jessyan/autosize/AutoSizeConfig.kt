// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served here; written from the callers'
// use: the app only reaches the shared configuration and switches on adaptation of custom
// (AndroidX) fragments.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {

    /** Whether fragments other than the platform's are adapted too. */
    var isCustomFragment = false
        private set

    /**
     * Only stores the flag; nothing here adapts fragments, unlike the library.
     */
    fun setCustomFragment(customFragment: Boolean): AutoSizeConfig {
        isCustomFragment = customFragment
        return this
    }

    companion object {
        private val config by lazy { AutoSizeConfig() }

        @JvmStatic
        fun getInstance(): AutoSizeConfig = config
    }
}
