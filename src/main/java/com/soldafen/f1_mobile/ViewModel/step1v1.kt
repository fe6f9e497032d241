/*
 * Groups one settings object per feature, each built from zeros or false, plus a plain integer
 * pedalSensor.
 */
package com.soldafen.f1_mobile.ViewModel

data class step1v1(
    var sport : sport = sport(0),
    var eco : eco = eco(0),
    var antitheft : antitheft = antitheft(false),
    var limitSmoke : limitSmoke = limitSmoke(0, 0, 0),
    var ramble : ramble = ramble(0, 0, 0, 0),
    var freeze : freeze = freeze(0),
    var ai : ai = ai(0),
    var pedalSensor : Int = 0,




    )
