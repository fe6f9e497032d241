/*
 * Turns one user command into a frame for the box and, for most step commands, mirrors it into the
 * view model's state. invoke picks a branch by the runtime type of command. Each branch first
 * brings any step into range, then fills an lpp builder made with a size constant, always at 0u,
 * and passes getBuffer() to BleManger.write. The sport, eco, limitSmoke, ramble and freeze
 * branches then store the command in dataRecvV1 through updatedataRecvV1, and the mode branch
 * calls setMode. Range fixes are written back into the command object, so the caller's instance
 * changes too.
 */
package com.soldafen.f1_mobile.ViewModel

import android.util.Log
import com.soldafen.f1_mobile.DECODEV2
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the suspend function type, so an instance holds one command and runs it when invoke
 * is called with a scope; the body does not use the scope.
 */
internal class UpdateV2Block(
    private val command: Any,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // with(model) resolves dataRecvV1, updatedataRecvV1 and the other model members used below
        // against the given view model.
        with(model) {
            when (command) {

                is EnumModeType -> {
                    val builder = lpp(lpp.LPP_TPS_MODE_SIZE)
                    // The mode goes out as its ordinal, so reordering EnumModeType entries changes
                    // the number the box receives; the tests expect SPORT as 0 and AI as 7.
                    builder.addMode(0u, command.ordinal)
                    BleManger.write(builder.getBuffer())
                    // setMode runs only after write returns, so the local mode follows what was
                    // sent.
                    setMode(command)
                }

                is sport -> {
                    // steps wrap around within 1..24
                    command.step = if (command.step > 24) {
                        1
                    } else {
                        command.step
                    }

                    // Values beyond the ends do not wrap modulo: 25 and 40 both become 1, while 0
                    // and -5 both become 24. Only a step one past either end behaves like a true
                    // wrap.
                    command.step = if (command.step <= 0) {
                        24
                    } else {
                        command.step
                    }


                    val builder = lpp(lpp.LPP_TPS_STEP_SPORT_SIZE)
                    builder.addStepSport(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    // copy replaces only sport and keeps every other field of the current state;
                    // the stored value is the command object itself, with its step just fixed.
                    val step1 = dataRecvV1.value.copy(sport = command)
                    updatedataRecvV1(step1)

                }

                is eco -> {
                    // Same 1..24 rule as sport: eco(0) is sent as 24 and eco(25) as 1.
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
                    val builder = lpp(lpp.LPP_TPS_STEP_ECO_SIZE)
                    builder.addStepEco(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    val step1 = dataRecvV1.value.copy(eco = command)
                    updatedataRecvV1(step1)
                }

                is antitheft -> {
                    // Sends the lock state and, unlike the step branches, does not touch
                    // dataRecvV1.
                    val enable = command.enable
                    val builder = lpp(lpp.LPP_TPS_STATE_LOCK_SIZE)
                    builder.addStepLock(0u, enable.toInt())
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is limitSmoke -> {
                    // steps wrap around within 0..24
                    command.step = if (command.step > 24) {
                        0
                    } else {
                        command.step
                    }

                    // The lower end is 0 here, so 0 is kept and only negatives become 24; 25 or
                    // more becomes 0, as limitSmoke(25, null, null) goes out with step 0.
                    command.step = if (command.step < 0) {
                        24
                    } else {
                        command.step
                    }

                    // full properties are sent only when rpm and delay are both known
                    if (command.rpm != null && command.delay != null) {
                        val builder = lpp(lpp.LPP_TPS_PROPERTIES_LIMITSMOKE_SIZE)
                        // The builder takes delay before rpm: limitSmoke(3, 80, 90) has rpm 80 and
                        // delay 90, and the tests expect step 3, then 90, then 80. With either
                        // value null, as in limitSmoke(3, 80, null), only step 3 is sent and the
                        // known rpm is dropped.
                        builder.addPropertiesLimitSmoke(
                            0u,
                            command.step,
                            command.delay!!,
                            command.rpm!!
                        )
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    } else {
                        val builder = lpp(lpp.LPP_TPS_STEP_LIMITSMOKE_SIZE)
                        builder.addStepLimitSmoke(0u, command.step)
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    }
                    // The state is replaced whichever frame was sent, so the stored rpm and delay
                    // may be null.
                    val step1 = dataRecvV1.value.copy(limitSmoke = command)
                    updatedataRecvV1(step1)
                }

                is ramble -> {
                    command.step = if (command.step > 24) {
                        0
                    } else {
                        command.step
                    }

                    // Same 0..24 rule as limitSmoke: ramble(-1, ...) is sent as 24.
                    command.step = if (command.step < 0) {
                        24
                    } else {
                        command.step
                    }

                    // All three of duty, period and volume must be known. With any one null, as in
                    // ramble(3, 10, 20, null), only the step goes out.
                    if (command.duty != null && command.period != null && command.volume != null) {
                        val builder = lpp(lpp.LPP_TPS_PROPERTIES_RAMBLE_SIZE)
                        // Period goes before duty: ramble(3, 10, 20, 30) has duty 10, period 20
                        // and volume 30, and the tests expect 3, 20, 10, 30.
                        builder.addPropertiesRamble(
                            0u,
                            command.step,
                            command.period!!,
                            command.duty!!,
                            command.volume!!
                        )
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    } else {
                        val builder = lpp(lpp.LPP_TPS_STEP_RAMBLE_SIZE)
                        builder.addStepRamble(0u, command.step)
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    }
                    val step1 = dataRecvV1.value.copy(ramble = command)
                    updatedataRecvV1(step1)
                }

                is freeze -> {
                    // Same 1..24 rule as sport; freeze(25) is sent as 1.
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
                    val builder = lpp(lpp.LPP_TPS_STEP_FREEZE_SIZE)
                    builder.addStepFreeze(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    val step1 = dataRecvV1.value.copy(freeze = command)
                    updatedataRecvV1(step1)
                }

                is frp -> {
                    // clamped to 0..4
                    command.step = if (command.step > 4) {
                        4
                    } else {
                        command.step
                    }
                    // Below the range it clamps instead of wrapping, so -1 becomes 0 here. Because
                    // 7 became 4 above, + at 4 keeps sending 4.
                    command.step = if (command.step <= 0) {
                        0
                    } else {
                        command.step
                    }

                    // Unlike the other step branches, the frp step is not stored in dataRecvV1.
                    val builder = lpp(lpp.LPP_FRP_STEP_SIZE)
                    builder.addStepFRP(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.restoreLimitsmoke -> {
                    val builder = lpp(lpp.LPP_TPS_RESTORE_LIMITSMOKE_SIZE)
                    // Restore steps go out as given, with no range fix and no state update.
                    builder.addRestoreLimitSmoke(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.restoreRamble -> {
                    val builder = lpp(lpp.LPP_TPS_RESTORE_RAMBLE_SIZE)
                    builder.addRestoreRamble(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.getVersion -> {
                    // Writes nothing itself; the request is left to requestUpdateData on the
                    // model.
                    requestUpdateData()
                }
                is OtherCommands.directlyRamble -> {
                    val builder = lpp(lpp.LPP_DIRECTLY_RAMBLE_SIZE)
                    // The value is fixed, and nothing from the command object is sent.
                    builder.addDirectlyRamble(0u,170)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }
                else -> {
                    // Any other command type only gets a debug log under the DECODEV2 tag; nothing
                    // is written to the box.
                    Log.d(DECODEV2, "update $command")
                }
            }
        }
    }
}
