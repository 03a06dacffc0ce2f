/*
 * Defines every navigation route string. The constants are the patterns used to register
 * destinations, with arguments in braces, and the functions fill in those arguments when
 * navigating.
 */
package com.lorronix.navigation

// --- 挖宝鼠路由 ---

object Routes {
        // Splash / Auth
        const val SPLASH = "splash"
        const val LOGIN = "login"
        /**
         * The braces make inviteCode an optional query argument, which register() fills; for
         * example, register("AB12") gives "register?invite=AB12".
         */
        const val REGISTER = "register?invite={inviteCode}"

        /** Builds the register route with an optional invite code. */
        fun register(inviteCode: String = ""): String = "register?invite=$inviteCode"

        // Main Tabs
        const val HOME = "home"

        // Hall / Game Flow
        const val ROOM_DETAIL = "room_detail/{roomId}"
        const val JOIN_CONFIRM = "join_confirm/{roomId}"
        const val WAITING = "waiting/{roomId}"
        const val GAME = "game/{roundId}"
        const val MY_MOUSE = "my_mouse/{roundId}"
        const val GAME_RESULT = "game_result/{roundId}"
        const val ADVENTURE_REPORT = "adventure_report/{roundId}"

        /**
         * Each builder must produce the same prefix as its pattern, or navigation finds no
         * matching destination; roomDetail("42") gives "room_detail/42", which ROOM_DETAIL matches
         * with roomId "42".
         */
        fun roomDetail(roomId: String) = "room_detail/$roomId"
        fun joinConfirm(roomId: String) = "join_confirm/$roomId"
        fun waiting(roomId: String) = "waiting/$roomId"
        fun game(roundId: String) = "game/$roundId"
        fun myMouse(roundId: String) = "my_mouse/$roundId"
        fun gameResult(roundId: String) = "game_result/$roundId"
        fun adventureReport(roundId: String) = "adventure_report/$roundId"

        // Mine
        const val MY_TREASURE = "my_treasure"
        const val PROFILE = "profile"
        const val RANKING = "ranking"
        const val SKIN_SHOP = "skin_shop"
        const val CHANGE_SKIN = "change_skin"
        const val SKIN_SELECT = "skin_select"
        const val INSURANCE_SHOP = "insurance_shop"
        const val WALLET = "wallet"
        const val FUND_DETAILS = "fund_details"
        const val DEPOSIT = "deposit"
        const val WITHDRAW = "withdraw"
        const val TEAM = "team"
        /**
         * This route is one literal string matched as a whole, kept apart from TEAM.
         */
        const val TEAM_DIRECT_MEMBERS = "team/direct_members"
        const val GAME_RULES = "game_rules"
        const val ABOUT = "about"
        const val HELP = "help"
        const val ACCOUNT_SECURITY = "account_security"
        const val SUPPORT_CHAT = "support_chat"
        const val MY_GAMES = "my_games"
}
