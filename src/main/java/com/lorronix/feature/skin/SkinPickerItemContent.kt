package com.lorronix.feature.skin

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.lorronix.core.network.api.SkinItem

import kotlin.jvm.internal.Lambda

/**
 * Draws one picker card per grid index, using the selected id and handler fixed when this instance
 * is created.
 */
class SkinPickerItemContent(
    private val items: List<Any?>,
    private val selectedIdInlined: String?,
    private val onSelectedIdChangeInlined: (String) -> Unit,
) : Lambda<Unit>(4), (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changedBits: Int,
    ) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        var dirty = changedBits
        // If the caller left the scope bits clear, compare scope here: 0x4 marks it changed, 0x2
        // unchanged.
        if (changedBits and 0x6 == 0) {
            dirty = changedBits or if (composer.changed(scope)) 0x4 else 0x2
        }
        // The index is handled the same way: 0x20 marks it changed, 0x10 unchanged.
        if (changedBits and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // 参数均未变化时跳过重组
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    699646206,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)",
                )
            }
            // Throws ClassCastException if the list holds anything other than SkinItem.
            val item = items[index] as SkinItem
            // A null selected id matches no card, so nothing shows as selected.
            val selected = selectedIdInlined == item.id
            val onSelectedIdInlined = onSelectedIdChangeInlined
            composer.startReplaceGroup(1099961703)
            composer.startReplaceGroup(589677234)
            // 回调或条目变化时重新创建点击回调
            val invalid = composer.changed(onSelectedIdInlined) or composer.changed(item)
            var tmp0 = composer.rememberedValue()
            // A new action is built on first composition or when the handler or item changed;
            // otherwise the stored one is reused.
            if (invalid || tmp0 === Composer.Empty) {
                tmp0 = SkinPickerSelectAction(
                    onSelectedIdInlined,
                    item,
                )
                composer.updateRememberedValue(tmp0)
            }
            composer.endReplaceGroup()

            // The remembered slot is untyped, so it is cast back to a click callback.
            @Suppress("UNCHECKED_CAST")
            SkinSelectCard(
                item,
                selected,
                tmp0 as () -> Unit,
                composer,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
