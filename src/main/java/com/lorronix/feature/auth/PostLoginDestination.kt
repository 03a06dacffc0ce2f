/*
 * Where navigation goes after a successful login: home or skin selection.
 */
package com.lorronix.feature.auth

enum class PostLoginDestination {
    HOME,
    SKIN_SELECT,
}
