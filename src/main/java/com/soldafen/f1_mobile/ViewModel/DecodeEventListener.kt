/*
 * Holds one nullable handler per event kind, which other code reads and invokes when it decodes
 * that event. A handler can be assigned only through its setOn... function, because every setter
 * is private. A second call replaces the first handler, and nothing here resets a handler to null.
 */
package com.soldafen.f1_mobile.ViewModel

// What myDataDecoder reports: one optional handler an event, set with its setOn... function.
class DecodeEventListener {
    var onConfirmation: (() -> Unit)? = null
        /**
         * Private setter: other code can read and invoke the handler, but must assign it through
         * setOnConfirmation.
         */
        private set
    var onInfo: ((String) -> Unit)? = null
        private set
    var onHardwareAckConfirm: ((Boolean) -> Unit)? = null
        private set
    var onPEDALSENSOR: ((Int) -> Unit)? = null
        private set
    /**
     * onSuperAIUpdate through onFreezeUpdate each receive a whole object of the type in their
     * signature, not a raw number.
     */
    var onSuperAIUpdate: ((ai) -> Unit)? = null
        private set
    var onSportUpdate: ((sport) -> Unit)? = null
        private set
    var onEcoUpdate: ((eco) -> Unit)? = null
        private set
    var onAntitheftUpdate: ((antitheft) -> Unit)? = null
        private set
    var onLimitSmokeUpdate: ((limitSmoke) -> Unit)? = null
        private set
    var onRambleUpdate: ((ramble) -> Unit)? = null
        private set
    var onFreezeUpdate: ((freeze) -> Unit)? = null
        private set
    var onCalibrate: (() -> Unit)? = null
        private set
    /**
     * Unlike the handlers above, this one receives only a mode from EnumModeType.
     */
    var onNormalUpdate: ((EnumModeType) -> Unit)? = null
        private set
    var onTPS_MODE: ((Int) -> Unit)? = null
        private set
    /**
     * The TPS_STEP and TPS_STATE handlers take the same types as the ...Update handlers but are
     * separate slots, so setting one does not set the other.
     */
    var onTPS_STEP_SPORT: ((sport) -> Unit)? = null
        private set
    var onTPS_STEP_ECO: ((eco) -> Unit)? = null
        private set
    var onTPS_STATE_LOCK: ((antitheft) -> Unit)? = null
        private set
    var onTPS_STEP_LIMITSMOKE: ((limitSmoke) -> Unit)? = null
        private set
    var onTPS_STEP_RAMBLE: ((ramble) -> Unit)? = null
        private set
    var onTPS_STEP_FREEZE: ((freeze) -> Unit)? = null
        private set
    /**
     * Numeric readings arrive as a plain Int, with no unit or range enforced here.
     */
    var onFRP_STEP: ((Int) -> Unit)? = null
        private set
    var onLPP_FRP_VOLT: ((Int) -> Unit)? = null
        private set
    var onCarType: ((Int) -> Unit)? = null
        private set
    /**
     * onVERSION and onInfo both take a String but are separate slots.
     */
    var onVERSION: ((String) -> Unit)? = null
        private set
    /**
     * Both connection-confirmation handlers take no arguments; they signal only that the event
     * happened.
     */
    var onCONFIRMCONNECTION: (() -> Unit)? = null
        private set
    var onCONFIRMCONNECTION_TIMER_START: (() -> Unit)? = null
        private set

    /**
     * Each setter stores the lambda as given; there is one handler per event, not a list of
     * handlers.
     */
    fun setOnConfirmation(listener: () -> Unit) { onConfirmation = listener }
    fun setOnInfo(listener: (String) -> Unit) { onInfo = listener }
    fun setOnHardwareAckConfirm(listener: (Boolean) -> Unit) { onHardwareAckConfirm = listener }
    fun setOnPEDALSENSOR(listener: (Int) -> Unit) { onPEDALSENSOR = listener }
    fun setOnSuperAIUpdate(listener: (ai) -> Unit) { onSuperAIUpdate = listener }
    fun setOnSportUpdate(listener: (sport) -> Unit) { onSportUpdate = listener }
    fun setOnEcoUpdate(listener: (eco) -> Unit) { onEcoUpdate = listener }
    fun setOnAntitheftUpdate(listener: (antitheft) -> Unit) { onAntitheftUpdate = listener }
    fun setOnLimitSmokeUpdate(listener: (limitSmoke) -> Unit) { onLimitSmokeUpdate = listener }
    fun setOnRambleUpdate(listener: (ramble) -> Unit) { onRambleUpdate = listener }
    fun setOnFreezeUpdate(listener: (freeze) -> Unit) { onFreezeUpdate = listener }
    fun setOnCalibrate(listener: () -> Unit) { onCalibrate = listener }
    fun setOnNormalUpdate(listener: (EnumModeType) -> Unit) { onNormalUpdate = listener }
    fun setOnTPS_MODE(listener: (Int) -> Unit) { onTPS_MODE = listener }
    fun setOnTPS_STEP_SPORT(listener: (sport) -> Unit) { onTPS_STEP_SPORT = listener }
    fun setOnTPS_STEP_ECO(listener: (eco) -> Unit) { onTPS_STEP_ECO = listener }
    fun setOnTPS_STATE_LOCK(listener: (antitheft) -> Unit) { onTPS_STATE_LOCK = listener }
    fun setOnTPS_STEP_LIMITSMOKE(listener: (limitSmoke) -> Unit) { onTPS_STEP_LIMITSMOKE = listener }
    fun setOnTPS_STEP_RAMBLE(listener: (ramble) -> Unit) { onTPS_STEP_RAMBLE = listener }
    fun setOnTPS_STEP_FREEZE(listener: (freeze) -> Unit) { onTPS_STEP_FREEZE = listener }
    fun setOnFRP_STEP(listener: (Int) -> Unit) { onFRP_STEP = listener }
    fun setOnLPP_FRP_VOLT(listener: (Int) -> Unit) { onLPP_FRP_VOLT = listener }
    fun setOnCarType(listener: (Int) -> Unit) { onCarType = listener }
    fun setOnVERSION(listener: (String) -> Unit) { onVERSION = listener }
    fun setOnCONFIRMCONNECTION(listener: () -> Unit) { onCONFIRMCONNECTION = listener }
    fun setOnCONFIRMCONNECTION_TIMER_START(listener: () -> Unit) { onCONFIRMCONNECTION_TIMER_START = listener }
}
