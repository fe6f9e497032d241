/*
 * Renders one row of a lazy device list. It takes the entry at the given index, casts it to
 * DiscoveredBluetoothDevice and draws it with OtherDevicesList inside a rounded, clickable pill. A
 * tap asks the view model to connect to that device and raises the flag that shows the
 * confirmation view.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.soldafen.f1_mobile.BLE.DiscoveredBluetoothDevice
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

class OthersDeviceItem(
    private val items: List<*>,
    private val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Precondition: every entry in items must be a DiscoveredBluetoothDevice, because any
        // other entry makes this cast throw.
        val device = items[index] as DiscoveredBluetoothDevice
        // Modifier order matters here. The top padding comes before background and clickable, so
        // that gap lies outside the pill and outside the tap area. The vertical 8 and horizontal
        // 16 padding come after, so they sit inside both.
        OtherDevicesList(
            Modifier
                .fillMaxWidth()
                .padding(top = (4 * scaleSizeY).dp)
                .height((65 * scaleSizeY).dp)
                .background(colorResource(R.color.BG_MENU), RoundedCornerShape(50))
                .clickable {
                    // Connect to the tapped device and show the confirmation view
                    viewModel.userConnect(device.deviceWithVersion)
                    viewModel.ShowConfirmView = true
                }
                .padding(vertical = (8 * scaleSizeY).dp)
                .padding(horizontal = (16 * scaleSizeX).dp),
            device
        )
    }
}
