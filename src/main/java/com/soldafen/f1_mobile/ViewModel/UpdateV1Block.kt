package com.soldafen.f1_mobile.ViewModel

import android.util.Log
import com.soldafen.f1_mobile.BLETAG
import kotlinx.coroutines.CoroutineScope

internal class UpdateV1Block(
    private val value: Any,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val command = value
        with(model) {
            when (command) {
                is EnumModeType -> {
                    BleManger.write(DataEncode.setMode(command.ordinal))
                    setMode(command)
                }

                is sport -> {
                    // steps wrap around within 1..24
                    (command as sport).step = if ((command as sport).step > 24) {
                        1
                    } else {
                        (command as sport).step
                    }

                    (command as sport).step = if ((command as sport).step <= 0) {
                        24
                    } else {
                        (command as sport).step
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(sport = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.sport, command.step))
                    updatedataRecvV1(step1)

                }

                is eco -> {
                    (command as eco).step = if ((command as eco).step > 24) {
                        1
                    } else {
                        (command as eco).step
                    }

                    (command as eco).step = if ((command as eco).step <= 0) {
                        24
                    } else {
                        (command as eco).step
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(eco = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.eco, command.step))
                    updatedataRecvV1(step1)
                }

                is antitheft -> {

                    val step = (dataRecvV1.value as step1v1).copy(antitheft = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.antiTheft, command.enable.toInt()))

                    updatedataRecvV1(step)
                }

                is limitSmoke -> {
                    // steps wrap around within 0..24
                    (command as limitSmoke).step = if ((command as limitSmoke).step > 24) {
                        0
                    } else {
                        (command as limitSmoke).step
                    }

                    (command as limitSmoke).step = if ((command as limitSmoke).step < 0) {
                        24
                    } else {
                        (command as limitSmoke).step
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(limitSmoke = command)

                    // full properties are sent only when rpm and delay are both known
                    if ((command as limitSmoke).rpm != null && (command as limitSmoke).delay != null) {
                        BleManger.write(DataEncode.setStep(EnumModeType.limitSmoke, command))
                    } else
                        BleManger.write(DataEncode.setStep(EnumModeType.limitSmoke, command.step))

                    updatedataRecvV1(step1)
                }

                is ramble -> {
                    (command as ramble).step = if ((command as ramble).step > 24) {
                        0
                    } else {
                        (command as ramble).step
                    }

                    (command as ramble).step = if ((command as ramble).step < 0) {
                        24
                    } else {
                        (command as ramble).step
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(ramble = command)

                    if ((command as ramble).duty != null && (command as ramble).period != null && (command as ramble).volume != null) {
                        BleManger.write(DataEncode.setStep(EnumModeType.ramble, command))
                    } else
                        BleManger.write(DataEncode.setStep(EnumModeType.ramble, command.step))

                    updatedataRecvV1(step1)
                }

                is freeze -> {
                    (command as freeze).step = if ((command as freeze).step > 24) {
                        1
                    } else {
                        (command as freeze).step
                    }

                    (command as freeze).step = if ((command as freeze).step <= 0) {
                        24
                    } else {
                        (command as freeze).step
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(freeze = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.freeze, command.step))
                    updatedataRecvV1(step1)
                }

                is OtherCommands.restoreLimitsmoke -> {
                    BleManger.write(DataEncode.RestorePropertise(EnumModeType.limitSmoke, command.step))
                }

                is OtherCommands.restoreRamble -> {
                    BleManger.write(DataEncode.RestorePropertise(EnumModeType.ramble, command.step))
                }

                is OtherCommands.getVersion -> {
                    BleManger.write(DataEncode.getVersion())
                }

                else -> {
                    Log.d(BLETAG, "update $command")

                }
            }
        }
    }
}
