package com.soldafen.f1_mobile.ViewModel

import android.util.Log
import com.soldafen.f1_mobile.DECODEV2
import kotlinx.coroutines.CoroutineScope

internal class UpdateV2Block(
    private val value: Any,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val command = value
        with(model) {
            when (command) {

                is EnumModeType -> {
                    val builder = lpp(3)
                    builder.addMode(0u, command.ordinal)
                    BleManger.write(builder.getBuffer())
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


                    val builder = lpp(3)
                    builder.addStepSport(0u, (command as sport).step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    val step1 = (dataRecvV1.value as step1v1).copy(sport = command)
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
                    val builder = lpp(3)
                    builder.addStepEco(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    val step1 = (dataRecvV1.value as step1v1).copy(eco = command)
                    updatedataRecvV1(step1)
                }

                is antitheft -> {
                    val enable = (command as antitheft).enable
                    val builder = lpp(3)
                    builder.addStepLock(0u, enable.toInt())
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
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

                    // full properties are sent only when rpm and delay are both known
                    if ((command as limitSmoke).rpm != null && (command as limitSmoke).delay != null) {
                        val builder = lpp(5)
                        builder.addPropertiesLimitSmoke(
                            0u,
                            (command as limitSmoke).step,
                            (command as limitSmoke).delay!!,
                            (command as limitSmoke).rpm!!
                        )
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    } else {
                        val builder = lpp(3)
                        builder.addStepLimitSmoke(0u, (command as limitSmoke).step)
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(limitSmoke = command)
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

                    if ((command as ramble).duty != null && (command as ramble).period != null && (command as ramble).volume != null) {
                        val builder = lpp(6)
                        builder.addPropertiesRamble(
                            0u,
                            (command as ramble).step,
                            (command as ramble).period!!,
                            (command as ramble).duty!!,
                            (command as ramble).volume!!
                        )
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    } else {
                        val builder = lpp(3)
                        builder.addStepRamble(0u, (command as ramble).step)
                        val buffer = builder.getBuffer()
                        BleManger.write(buffer)
                    }
                    val step1 = (dataRecvV1.value as step1v1).copy(ramble = command)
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
                    val builder = lpp(3)
                    builder.addStepFreeze(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                    val step1 = (dataRecvV1.value as step1v1).copy(freeze = command)
                    updatedataRecvV1(step1)
                }

                is frp -> {
                    // clamped to 0..4
                    (command as frp).step = if ((command as frp).step > 4) {
                        4
                    } else {
                        (command as frp).step
                    }
                    (command as frp).step = if ((command as frp).step <= 0) {
                        0
                    } else {
                        (command as frp).step
                    }

                    val builder = lpp(3)
                    builder.addStepFRP(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.restoreLimitsmoke -> {
                    val builder = lpp(3)
                    builder.addRestoreLimitSmoke(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.restoreRamble -> {
                    val builder = lpp(3)
                    builder.addRestoreRamble(0u, command.step)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }

                is OtherCommands.getVersion -> {
                    requestUpdateData()
                }
                is OtherCommands.directlyRamble -> {
                    val builder = lpp(3)
                    builder.addDirectlyRamble(0u,170)
                    val buffer = builder.getBuffer()
                    BleManger.write(buffer)
                }
                else -> {
                    Log.d(DECODEV2, "update $command")
                }
            }
        }
    }
}
