/*
 * Holds a single frp setting, created with both arguments zero.
 */
package com.soldafen.f1_mobile.ViewModel

data class step1v2(
    var frp : frp = frp(0, 0),




    )
