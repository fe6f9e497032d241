/*
 * Fills a lazy column with one PropertiesSlider per Properties entry, each followed by a divider.
 * When a slider reports a value, it is stored in the entry's currentValue first. The value is then
 * passed to that entry's onStoper, so the entry already holds it when the callback runs.
 */
package com.soldafen.f1_mobile.View.Popup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider

class PropertiesViewSliders(private val properties: List<Properties>) :
        (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(properties) { item ->
            PropertiesSlider(
                    item.name,
                    item.range,
                    item.currentValue,
                    item.unit,
                    { value ->
                        item.currentValue = value
                        item.onStoper(value)
                    }
            )
            Divider()
        }
    }
}
