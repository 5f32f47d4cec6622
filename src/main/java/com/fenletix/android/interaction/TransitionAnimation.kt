package com.fenletix.android.interaction

import androidx.annotation.AnimRes

/** Enter, exit and back-stack animations of a fragment transaction. */
enum class TransitionAnimation(@AnimRes val enter: Int, @AnimRes val exit: Int, @AnimRes val popEnter: Int, @AnimRes val popExit: Int) {
    SLIDE(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
}
