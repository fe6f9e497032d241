/*
 * Applies one V1 command in a coroutine. It picks a branch by the command's runtime type and
 * writes the encoded packet through BleManger. Six branches also store the command in dataRecvV1,
 * by copying the current value with that one field replaced. A mode change writes the mode number
 * and calls setMode, while restore and version requests only write. Step objects have their step
 * forced into range first, and the command object itself is changed in place. Any other type is
 * only logged.
 */
package com.soldafen.f1_mobile.ViewModel

import android.util.Log
import com.soldafen.f1_mobile.BLETAG
import kotlinx.coroutines.CoroutineScope

internal class UpdateV1Block(
    private val command: Any,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(model) {
            when (command) {
                is EnumModeType -> {
                    // Sends command.ordinal, so inserting or reordering EnumModeType entries would
                    // change the number the box receives.
                    BleManger.write(DataEncode.setMode(command.ordinal))
                    setMode(command)
                }

                is sport -> {
                    // steps wrap around within 1..24
                    command.step = if (command.step > 24) {
                        // Out-of-range values are reset, not taken modulo: 25 and 30 both become
                        // 1, while 0 and -5 both become 24.
                        1
                    } else {
                        command.step
                    }

                    command.step = if (command.step <= 0) {
                        24
                    } else {
                        command.step
                    }
                    // The copy is built from the already-corrected command, so dataRecvV1 holds
                    // the same step that is written.
                    val step1 = dataRecvV1.value.copy(sport = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.sport, command.step))
                    updatedataRecvV1(step1)

                }

                is eco -> {
                    // eco is corrected like sport: anything above 24 goes to 1, and anything at or
                    // below 0 goes to 24.
                    command.step = if (command.step > 24) {
                        1
                    } else {
                        command.step
                    }

                    command.step = if (command.step <= 0) {
                        24
                    } else {
                        command.step
                    }
                    val step1 = dataRecvV1.value.copy(eco = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.eco, command.step))
                    updatedataRecvV1(step1)
                }

                is antitheft -> {

                    // antitheft has no step. Its enable value is converted with toInt and sent
                    // through the same setStep encoder.
                    val step = dataRecvV1.value.copy(antitheft = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.antiTheft, command.enable.toInt()))

                    updatedataRecvV1(step)
                }

                is limitSmoke -> {
                    // steps wrap around within 0..24
                    command.step = if (command.step > 24) {
                        // Unlike sport, 0 stays a valid step here: 25 becomes 0, and only negative
                        // values become 24.
                        0
                    } else {
                        command.step
                    }

                    command.step = if (command.step < 0) {
                        24
                    } else {
                        command.step
                    }
                    val step1 = dataRecvV1.value.copy(limitSmoke = command)

                    // full properties are sent only when rpm and delay are both known
                    if (command.rpm != null && command.delay != null) {
                        BleManger.write(DataEncode.setStep(EnumModeType.limitSmoke, command))
                    } else
                        BleManger.write(DataEncode.setStep(EnumModeType.limitSmoke, command.step))

                    updatedataRecvV1(step1)
                }

                is ramble -> {
                    // ramble uses the same 0..24 range as limitSmoke. For example, 25 becomes 0
                    // and -1 becomes 24.
                    command.step = if (command.step > 24) {
                        0
                    } else {
                        command.step
                    }

                    command.step = if (command.step < 0) {
                        24
                    } else {
                        command.step
                    }
                    val step1 = dataRecvV1.value.copy(ramble = command)

                    // The full write needs all three of duty, period and volume to be non-null. If
                    // any of them is null, only the step is sent.
                    if (command.duty != null && command.period != null && command.volume != null) {
                        BleManger.write(DataEncode.setStep(EnumModeType.ramble, command))
                    } else
                        BleManger.write(DataEncode.setStep(EnumModeType.ramble, command.step))

                    updatedataRecvV1(step1)
                }

                is freeze -> {
                    // freeze is corrected into 1..24 like sport and eco, so a step of 0 becomes
                    // 24.
                    command.step = if (command.step > 24) {
                        1
                    } else {
                        command.step
                    }

                    command.step = if (command.step <= 0) {
                        24
                    } else {
                        command.step
                    }
                    val step1 = dataRecvV1.value.copy(freeze = command)
                    BleManger.write(DataEncode.setStep(EnumModeType.freeze, command.step))
                    updatedataRecvV1(step1)
                }

                is OtherCommands.restoreLimitsmoke -> {
                    // This branch and the two below it only write to the box; dataRecvV1 is left
                    // unchanged.
                    BleManger.write(DataEncode.RestorePropertise(EnumModeType.limitSmoke, command.step))
                }

                is OtherCommands.restoreRamble -> {
                    BleManger.write(DataEncode.RestorePropertise(EnumModeType.ramble, command.step))
                }

                is OtherCommands.getVersion -> {
                    BleManger.write(DataEncode.getVersion())
                }

                else -> {
                    // Unmatched command types are only logged under BLETAG, and nothing is written
                    // to the box.
                    Log.d(BLETAG, "update $command")

                }
            }
        }
    }
}
