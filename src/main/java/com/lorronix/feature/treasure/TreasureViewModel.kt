/*
 * Holds the treasure page state in a StateFlow and fills it from TreasureApi: load, run on
 * creation, fetches the type list and the user's treasures, and selectCategory refetches the
 * treasures for a new category. Both run in viewModelScope, set the loading flag, then pass the
 * treasures through filterByCategory, which keeps those whose type id belongs to a type of the
 * chosen category. selectCategory filters with the types stored by load, so it depends on load
 * having filled them. A thrown error ends loading and stores a message.
 */
package com.lorronix.feature.treasure

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.TreasureApi
import com.lorronix.core.network.api.TreasureType
import com.lorronix.core.network.api.UserTreasure
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 宝藏页 ViewModel
 */
@HiltViewModel
class TreasureViewModel @Inject constructor(
    private val treasureApi: TreasureApi
) : ViewModel() {

    /**
     * The only writable copy of the state; observers read it through uiState.
     */
    private val _uiState = MutableStateFlow(TreasureUiState())
    val uiState: StateFlow<TreasureUiState> = _uiState.asStateFlow()

    init {
        // Runs once, when the ViewModel is created.
        load()
    }

    /** 加载分类列表和用户宝藏图鉴 */
    fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val typesResp = treasureApi.listTypes()
                // Runs after the type request finishes, not alongside it, and asks only for one
                // page of up to 100 entries.
                val treasuresResp = treasureApi.myTreasures(pageSize = 100)

                // Only the type response's success flag is checked; on failure a blank message is
                // replaced by the fallback text, and the treasure response is discarded.
                if (!typesResp.isSuccess) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = typesResp.message.ifBlank { "加载宝藏类型失败" }
                        )
                    }
                    return@launch
                }

                val types = typesResp.data ?: emptyList()
                // A null data or items gives an empty list, so the page shows no treasures instead
                // of failing.
                val allTreasures = treasuresResp.data?.items ?: emptyList()

                // A null selection becomes "全部" and is stored back, so after a successful load
                // selectedCategory is not null.
                val category = _uiState.value.selectedCategory ?: "全部"

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        types = types,
                        treasures = filterByCategory(allTreasures, category, types),
                        selectedCategory = category
                    )
                }
            } catch (e: Throwable) {
                // A throw from either request ends loading; a null message gives the network
                // fallback text.
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = e.message ?: "网络错误")
                }
            }
        }
    }

    /** 切换分类 */
    fun selectCategory(category: String?) {
        viewModelScope.launch {
            // The selection is stored before the request, so the chosen category shows while
            // loading and stays set even if the request fails. An earlier error is cleared.
            _uiState.update { it.copy(isLoading = true, selectedCategory = category, errorMessage = null) }
            try {
                val resp = treasureApi.myTreasures(pageSize = 100)
                val allTreasures = resp.data?.items ?: emptyList()
                // A reply for a category the user has since left is dropped.
                if (_uiState.value.selectedCategory != category) return@launch
                // If load has not stored any types yet, no type ids match and the whole list is
                // returned.
                val filtered = filterByCategory(allTreasures, category, _uiState.value.types)
                _uiState.update {
                    it.copy(isLoading = false, treasures = filtered, selectedCategory = category)
                }
            } catch (e: Throwable) {
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = e.message ?: "网络错误")
                }
            }
        }
    }

    /**
     * 按分类筛选宝藏
     * 通过类型列表中的 category 字段匹配用户已拥有的宝藏
     */
    private fun filterByCategory(
        treasures: List<UserTreasure>,
        category: String?,
        types: List<TreasureType>
    ): List<UserTreasure> {
        // Null, blank and "全部" all mean no filtering.
        if (category.isNullOrBlank() || category == "全部") return treasures
        // Example: with types (id 1, category "x") and (id 2, category "y"), choosing "x" gives
        // {1} and keeps only treasures whose typeId is 1; choosing "z" matches no type and returns
        // the list unchanged.
        val matchingTypeIds = types
            .filter { it.category == category }
            .map { it.id }
            .toSet()
        return if (matchingTypeIds.isNotEmpty()) {
            treasures.filter { it.typeId in matchingTypeIds }
        } else {
            // 该分类下没有类型时不做筛选
            treasures
        }
    }
}
