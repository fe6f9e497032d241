/*
 * Declares compile-time Float constants, all between 0 and 1, in an unsuffixed set and a _v2 set.
 */
package com.soldafen.f1_mobile.View.PageV2

const val BGDisplayHeight = 0.7f
const val ButtonHeight = 0.6f
const val SegmentHeight = 0.55f
/**
 * The _v2 set; SegmentHeight_v2 equals SegmentHeight.
 */
const val BGDisplayHeight_v2 = 0.875f
const val ButtonHeight_v2 = 0.3125f
const val SegmentHeight_v2 = 0.55f
const val frame_Logo_v2 = 0.4f
const val frame_Setting_v2 = 0.33f
const val frame_Subject_v2 = 0.15f
const val frame_Detail_v2 = 0.12f
