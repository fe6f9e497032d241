/*
 * Builds the Compose screen that shows the remembered Bluetooth device and a pull-to-refresh list
 * of scanned devices, all driven by properties of MainViewModel. SubMyDevice passes the scan start
 * to MyPermission as a callback and lays out the headers. It then shows a MyDevice card when the
 * view model reports an active saved device, followed by OthersDevice for the scan results. A
 * confirmation overlay is driven by two view model flags, ShowConfirmView and RunConfirmView. The
 * rssi function maps a signal reading to one of four strength icons used by each list row.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.BLE.DiscoveredBluetoothDevice
import com.soldafen.f1_mobile.Permission.MyPermission
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

@Composable
fun SubMyDevice(modifier: Modifier = Modifier, vm: MainViewModel) {
    // The scan is not started here directly; vm.startScan runs only when MyPermission invokes its
    // onRequest callback.
    MyPermission(onRequest = { vm.startScan() })
    Column (modifier
        .padding(horizontal = (20 * scaleSizeX).dp)) {
        Text(
            text =  stringResource(id = R.string.HEADER_PAGE_SCAN),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = (20 * scaleSizeY).dp)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (30 * scaleSizeX).sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = stringResource(id = R.string.MY_DEVICE),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = (20  * scaleSizeY).dp)
                .align(Alignment.Start),
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (16 * scaleSizeX).sp,
                fontWeight = FontWeight.Bold
            )
        )
        // The card needs both conditions: myDeviceActive must be true and getRetriveDevice() must
        // return non-null, otherwise nothing is drawn between the two headers. Tapping the card
        // calls RemoveDevice immediately, without the confirmation overlay.
        if(vm.myDeviceActive) {
            vm.getRetriveDevice()?.let {
                MyDevice(
                    it, vm.isConnected, { vm.RemoveDevice() }
                )
            }
        }
        Text(
            text = stringResource(id = R.string.OTHER_DEIVCES),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = (20 * scaleSizeY).dp)
                .align(Alignment.Start),
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (16 * scaleSizeX).sp,
                fontWeight = FontWeight.Bold
            )
        )
        // fillMaxSize lets the scan list take all the height left below the headers, which the
        // LazyColumn inside needs to scroll.
        OthersDevice(modifier = Modifier
            .fillMaxSize(),vm)
    }
    // ConfirmationView is emitted after the Column, not inside it, so it is drawn on top of the
    // screen content. On completion it removes the device and then clears both flags, which hides
    // the overlay on the next recomposition.
    if(vm.ShowConfirmView)
        ConfirmationView(vm.RunConfirmView,onCompleteAlert = {
            vm.RemoveDevice()
            vm.ShowConfirmView = false
            vm.RunConfirmView = false})
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OthersDevice(modifier: Modifier = Modifier, model: MainViewModel) {
    // The refresh indicator reads isScanning, so it stays visible for as long as the view model
    // reports a scan in progress, whether that scan came from a pull or not.
    val isRefreshing = model.isScanning
    var items = model.scanResults

    // Pulling down calls model.rescan.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, {
        model.rescan()
    })

    Box(modifier.pullRefresh(pullRefreshState)) {
        LazyColumn(Modifier.fillMaxSize()) {
            // This uses the index-based items overload. For each index, OthersDeviceItem is called
            // with the whole list and the model, and the function it returns is invoked with the
            // current item scope and that index.
            items(items.size) { OthersDeviceItem(items, model)(this, it) }
        }
        // The indicator is declared after the LazyColumn in the same Box, so it is drawn over the
        // list and anchored at the top centre.
        PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun MyDevice(result: BluetoothDeviceWithVersion, status: Boolean, onClick: ()-> Unit) {
    // Modifier order matters here. The background with a 50 percent corner radius gives a pill
    // shape and is applied before the paddings, so the padding falls inside the pill. Because
    // clickable comes after the paddings, it covers only the inner padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = (4 * scaleSizeY).dp)
            .height((65 * scaleSizeY).dp)
            .background(colorResource(id = R.color.BG_MENU), shape = RoundedCornerShape(50))
            .padding(vertical = (8 * scaleSizeY).dp)
            .padding(horizontal = (30 * scaleSizeX).dp)
            .clickable {
                onClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        androidx.compose.material.Text(
            text = "${result.name} ${result.version}",
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterVertically),
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (scaleSizeX * 14).sp,
                fontWeight = FontWeight.Bold
            )
        )
        // A status of true shows the CONNECTED string; false shows DISCONNECT.
        val statusTxt = (if (status) stringResource(id = R.string.CONNECTED)
        else stringResource(id = R.string.DISCONNECT))
        androidx.compose.material.Text(
            text = statusTxt,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterVertically),
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (14 * scaleSizeX).sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

@Composable
fun OtherDevicesList(modifier: Modifier = Modifier, result: DiscoveredBluetoothDevice) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The name advertised in the scan record is preferred. If the scan record or its
        // deviceName is null, the name stored on deviceWithVersion is used instead.
        val nameDevice = result.scanResult.scanRecord?.deviceName ?: result.deviceWithVersion.name
        // The name text takes 65 percent of the row width and is limited to one line.
        Text(
            text = "${nameDevice} ${result.deviceWithVersion.version}",
            modifier = Modifier
                .fillMaxWidth(0.65f)
                .wrapContentHeight()
                .align(Alignment.CenterVertically),
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (14 * scaleSizeX).sp,
                fontWeight = FontWeight.Bold
            )
        )
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.35f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The raw RSSI from the scan result is used twice: it picks the icon through rssi()
            // and is also printed as a number under the icon.
            val signal = result.scanResult.rssi
            Image(
                painter = painterResource(id = rssi(signal)) ,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(0.5f)
                    .wrapContentWidth(),
                contentScale = ContentScale.Fit
            )
            Text(
                text = signal.toString(),
                modifier = Modifier
                    .fillMaxHeight(0.5f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color.White,
                    fontSize = (10 * scaleSizeY).sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}
/**
 * Returns a drawable id by checking the thresholds from weakest to strongest, and the first match
 * wins. For example, -80 gives rssi_1, -75 gives rssi_2 because the comparison is strict, -65
 * gives rssi_3, and -60 or higher gives rssi_4.
 */
fun rssi(rssi: Int) : Int {
    return when {
        rssi < -75 -> R.drawable.rssi_1
        rssi < -70 -> R.drawable.rssi_2
        rssi < -60 -> R.drawable.rssi_3
        else -> R.drawable.rssi_4
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    // The preview builds a MainViewModel directly and uses a black background so the white text is
    // visible.
    var viewModel = MainViewModel()
    SubMyDevice(Modifier.background(Color.Black),viewModel)
}
