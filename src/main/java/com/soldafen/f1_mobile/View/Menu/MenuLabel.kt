/*
 * Pairs a mutable text name with a Compose ImageVector icon.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Not a data class, so equality and hashing compare by identity.
 */
class MenuLabel(var name:String,var icon:ImageVector) {
}
