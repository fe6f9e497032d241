/*
 * Turns an integer or boolean lock flag into LOCK or UNLOCK.
 */
package com.soldafen.f1_mobile.View

enum class lockState(var value: Int) {
    LOCK(1), UNLOCK(0);

    companion object {
        /**
         * Any value other than 1 gives UNLOCK, so findByType(7) returns UNLOCK.
         */
        fun findByType(value: Int): lockState {
            return when (value) {
                0 -> UNLOCK
                1 -> LOCK
                else -> UNLOCK
            }
        }

        fun findByType(value: Boolean): lockState {
            return if(value) LOCK
            else UNLOCK
        }
    }
}
