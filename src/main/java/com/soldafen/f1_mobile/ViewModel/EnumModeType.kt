package com.soldafen.f1_mobile.ViewModel

// The box's modes; the ordinal is the mode number sent to and reported by the box.
enum class EnumModeType {
    sport, eco, normal, antiTheft, limitSmoke, ramble, freeze, superAI,
    CAL_A, CAL_B,
    sport_step, eco_step, smoke_step, ramble_step, freeze_step;

    companion object {
        fun findByValue(value: Int): EnumModeType = entries.getOrElse(value) { sport }
        fun findByValue(value: Byte): EnumModeType = findByValue(value.toInt())
    }
}
