package com.lorronix.core.network.api

import com.lorronix.core.network.PaginatedResult

/**
 * The paged list of the user's deposit orders.
 */
typealias DepositListResult = PaginatedResult<DepositOrder>
