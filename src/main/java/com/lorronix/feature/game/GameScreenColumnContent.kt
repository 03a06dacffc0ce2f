/*
 * Lays out the game screen body as one column, reading uiState.value on each recomposition so that
 * changes to the round, error or loading flag redraw it. The tab row and the horizontal pager
 * share pagerState: selecting a tab launches an animated scroll on scope, and the pager's current
 * page then sets the highlighted tab and the one page grid that animates. Each page's participants
 * come from viewModel.participantsForPage.
 */
package com.lorronix.feature.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppTabRow
import com.lorronix.ui.XbColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body column of the game screen. Shows the remaining time of the current
 * round and any error, then either a loading indicator or the page tabs,
 * the participant pager and the button to the player's own mouse.
 */
internal class GameScreenColumnContent(
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val onNavigateToMyMouse: () -> Unit,
    private val uiState: State<GameUiState>,
    private val viewModel: GameViewModel,
) {

    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
        modifier: Modifier,
    ) {
        // The caller's modifier is extended, not replaced; fillMaxSize comes before padding, so
        // the 12 dp and 8 dp insets sit inside the full area.
        val contentModifier = modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp)
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This is null when there is no round yet or the round has no remaining seconds, and
            // the countdown line is then left out.
            val remaining = uiState.value.round?.remainingSeconds
            if (remaining != null) {
                Text(
                    text = formatGameRemainingTime(remaining),
                    modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                    color = XbColors.GoldBright,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
            // The error is drawn before the loading branch, so it can appear above the spinner as
            // well as above the pager.
            val err = uiState.value.errorMessage
            if (err != null) {
                AppErrorText(err)
            }
            // The spinner replaces the rest only while no round has arrived; once a round exists,
            // a reload keeps the pager visible. weight(1f) lets the spinner fill the column's
            // leftover height.
            if (uiState.value.isLoading && uiState.value.round == null) {
                AppLoadingCenter(
                    modifier = Modifier.weight(1f)
                )
            } else {
                val tabs = List(GameViewModel.PAGE_COUNT) { i -> "第${i + 1}页" }
                // animateScrollToPage suspends, so the click launches it in scope; the highlighted
                // tab follows currentPage once the pager moves.
                AppTabRow(
                    tabs = tabs,
                    selectedIndex = pagerState.currentPage,
                    onSelect = { i ->
                        scope.launch { pagerState.animateScrollToPage(i) }
                    },
                    modifier = Modifier.padding(vertical = 8.dp),
                )
                // Only the page equal to currentPage gets animate = true, so any other page the
                // pager composes stays still.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                ) { page ->
                    MirrorPageGrid(
                        viewModel.participantsForPage(page),
                        pagerState.currentPage == page,
                    )
                }
                AppGoldButton(
                    text = "我的寻宝鼠",
                    onClick = onNavigateToMyMouse,
                    modifier = Modifier.padding(top = 20.dp),
                )
                // This takes the leftover height below the button, which keeps the block at the
                // top.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }

}
