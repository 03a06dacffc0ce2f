/*
 * Gives every asset key a fixed text label and, for most keys, a drawable resource id, using two
 * independent when expressions with no stored state. A key can be passed to both functions:
 * labelFor always answers, while drawableResId answers null for keys without an image, so a label
 * is still available where no picture exists. The two tables are kept in step only by hand. Adding
 * a key means editing labelFor, which the compiler forces, and drawableResId, which it does not.
 */
package com.lorronix.asset

import com.lorronix.R

/**
 * `AssetRegistry` maps each [AssetKey] to a display label and, where one is
 * registered, to a drawable resource (through `drawableResId`).
 */
object AssetRegistry {
    /**
     * Has no else branch, so the when must list every key, and adding a key to AssetKey stops
     * compilation here until it gets a label. Labels are plain text written per key, not derived
     * from the key name, so renaming a key leaves its label unchanged.
     */
    fun labelFor(key: AssetKey): String = when (key) {
        AssetKey.SPLASH_BG                -> "Splash BG"
        AssetKey.SPLASH_TITLE             -> "Splash Title"
        AssetKey.SPLASH_SUBTITLE          -> "Splash Subtitle"
        AssetKey.SPLASH_CHARACTER         -> "Splash Character"
        AssetKey.SPLASH_PROGRESS_TRACK    -> "Progress Track"
        AssetKey.SPLASH_PROGRESS_FILL     -> "Progress Fill"

        // Login labels mostly drop the screen name: LOGIN_GAME_TITLE reads "Game Title" and
        // LOGIN_CHARACTER reads "Character", while LOGIN_BG and LOGIN_BUTTON keep "Login".
        AssetKey.LOGIN_BG                 -> "Login BG"
        AssetKey.LOGIN_GAME_TITLE         -> "Game Title"
        AssetKey.LOGIN_GAME_SUBTITLE      -> "Game Subtitle"
        AssetKey.LOGIN_CHARACTER          -> "Character"
        AssetKey.LOGIN_PHONE_INPUT_BG     -> "Phone Input"
        AssetKey.LOGIN_PASSWORD_INPUT_BG  -> "Password Input"
        AssetKey.LOGIN_PHONE_ICON         -> "Phone Icon"
        AssetKey.LOGIN_LOCK_ICON          -> "Lock Icon"
        AssetKey.LOGIN_SHOW_PASSWORD_ICON -> "Show Password"
        AssetKey.LOGIN_BUTTON             -> "Login Button"
        AssetKey.LOGIN_SEPARATOR          -> "Separator"
        AssetKey.LOGIN_FORGOT_PASSWORD    -> "Forgot Password"
        // This label is just "Register", while each REGISTER_ key below starts with "Register "
        // followed by more words, so the two stay distinct.
        AssetKey.LOGIN_REGISTER_PROMPT    -> "Register"
        AssetKey.LOGIN_REMEMBER_CHECKBOX  -> "Remember"
        AssetKey.LOGIN_REMEMBER_PASSWORD  -> "Remember Password"

        AssetKey.REGISTER_BG                    -> "Register BG"
        AssetKey.REGISTER_TITLE                 -> "Register Title"
        AssetKey.REGISTER_SUBTITLE              -> "Register Subtitle"
        AssetKey.REGISTER_PHONE_ICON            -> "Register Phone Icon"
        AssetKey.REGISTER_VERIFICATION_ICON     -> "Register Verification Icon"
        AssetKey.REGISTER_INVITE_ICON           -> "Register Invite Icon"
        AssetKey.REGISTER_PASSWORD_ICON         -> "Register Password Icon"
        AssetKey.REGISTER_HIDE_PASSWORD_ICON    -> "Register Hide Password"

        AssetKey.SKIN_SELECT_BG          -> "Skin Select BG"
        // SKIN_SELECT_BACK, SKIN_SELECT_CONFIRM and SKIN_SELECT_CHECK use bare words without the
        // screen name.
        AssetKey.SKIN_SELECT_BACK        -> "Back"
        AssetKey.SKIN_SELECT_TITLE       -> "Skin Select Title"
        AssetKey.SKIN_SELECT_SUBTITLE    -> "Skin Select Subtitle"
        AssetKey.SKIN_SELECT_CONFIRM     -> "Confirm"
        AssetKey.SKIN_SELECT_CHECK       -> "Check"
        // Skin cards are labelled by the theme word alone, e.g. SKIN_CARD_KUNGFU gives "Kungfu".
        AssetKey.SKIN_CARD_EXPLORER      -> "Explorer"
        AssetKey.SKIN_CARD_PIRATE        -> "Pirate"
        AssetKey.SKIN_CARD_CUTE          -> "Cute"
        AssetKey.SKIN_CARD_MAGIC         -> "Magic"
        AssetKey.SKIN_CARD_KING          -> "King"
        AssetKey.SKIN_CARD_COWBOY        -> "Cowboy"
        AssetKey.SKIN_CARD_NINJA         -> "Ninja"
        AssetKey.SKIN_CARD_TECH          -> "Tech"
        AssetKey.SKIN_CARD_KUNGFU        -> "Kungfu"
        AssetKey.SKIN_CARD_TOMB          -> "Tomb"

        // HomeRoomCardRegistry.cardAssetKey returns one of these three keys, and each of them also
        // has a drawable, so every card it picks has both a label and an image.
        AssetKey.HOME_ROOM_CARD_100           -> "100 Gold Room"
        AssetKey.HOME_ROOM_CARD_500           -> "500 Gold Room"
        AssetKey.HOME_ROOM_CARD_1000          -> "1000 Gold Room"

        // From here through PROFILE_AVATAR, only the three TREASURE_TOKEN keys have a branch in
        // drawableResId; the rest fall to its else branch and get null there.
        AssetKey.ROOM_DETAIL_BANNER           -> "Room Banner"
        AssetKey.GAME_MIRROR                  -> "Mirror"
        AssetKey.MOUSE_AVATAR                 -> "Mouse"
        AssetKey.TREASURE_TOKEN_100           -> "Treasure 100"
        AssetKey.TREASURE_TOKEN_500           -> "Treasure 500"
        AssetKey.TREASURE_TOKEN_1000          -> "Treasure 1000"
        AssetKey.SKIN_PREVIEW                 -> "Skin"
        AssetKey.ITEM_PROP                    -> "Prop"
        AssetKey.EFFECT_PREVIEW               -> "Effect"
        AssetKey.WALLET_ICON                  -> "Wallet"
        AssetKey.RANKING_BADGE                -> "Badge"
        AssetKey.TEAM_BANNER                  -> "Team"
        AssetKey.PROFILE_AVATAR               -> "Avatar"
        // Page backgrounds share the "Page BG " prefix, and each has a matching page_bg_ drawable.
        AssetKey.PAGE_BG_HOME                 -> "Page BG Home"
        AssetKey.PAGE_BG_ROOM                 -> "Page BG Room"
        AssetKey.PAGE_BG_GAME                 -> "Page BG Game"
        AssetKey.PAGE_BG_TREASURE             -> "Page BG Treasure"
        AssetKey.PAGE_BG_WALLET               -> "Page BG Wallet"
        AssetKey.PAGE_BG_TEAM                 -> "Page BG Team"
        AssetKey.PAGE_BG_PROFILE              -> "Page BG Profile"
        AssetKey.PAGE_BG_SKIN                 -> "Page BG Skin"
        AssetKey.MY_MOUSE_FRAME_OVERLAY       -> "My Mouse Frame"
    }

    /**
     * Returns an Android drawable resource id, or null through the else branch for any key not
     * listed. Because of that else, a new key compiles without a branch here and quietly gets
     * null, unlike in labelFor. Each branch is written out by hand, so a drawable file in the
     * resources is never found just by its name matching a key.
     */
    fun drawableResId(key: AssetKey): Int? = when (key) {
        // Resource names follow the key name in lower case, e.g. SPLASH_BG to splash_bg, but only
        // because each branch is written that way. Each R.drawable reference must exist as a
        // resource, or the build fails.
        AssetKey.SPLASH_BG                          -> R.drawable.splash_bg
        AssetKey.SPLASH_TITLE                       -> R.drawable.splash_title
        AssetKey.SPLASH_SUBTITLE                    -> R.drawable.splash_subtitle
        AssetKey.SPLASH_CHARACTER                   -> R.drawable.splash_character
        AssetKey.SPLASH_PROGRESS_TRACK              -> R.drawable.splash_progress_track
        AssetKey.SPLASH_PROGRESS_FILL               -> R.drawable.splash_progress_fill
        AssetKey.LOGIN_BG                           -> R.drawable.login_bg
        AssetKey.LOGIN_GAME_TITLE                   -> R.drawable.login_game_title
        AssetKey.LOGIN_GAME_SUBTITLE                -> R.drawable.login_game_subtitle
        AssetKey.LOGIN_CHARACTER                    -> R.drawable.login_character
        AssetKey.LOGIN_PHONE_INPUT_BG               -> R.drawable.login_phone_input_bg
        AssetKey.LOGIN_PASSWORD_INPUT_BG            -> R.drawable.login_password_input_bg
        AssetKey.LOGIN_PHONE_ICON                   -> R.drawable.login_phone_icon
        AssetKey.LOGIN_LOCK_ICON                    -> R.drawable.login_lock_icon
        AssetKey.LOGIN_SHOW_PASSWORD_ICON           -> R.drawable.login_show_password_icon
        AssetKey.LOGIN_BUTTON                       -> R.drawable.login_button
        AssetKey.LOGIN_SEPARATOR                    -> R.drawable.login_separator
        AssetKey.LOGIN_FORGOT_PASSWORD              -> R.drawable.login_forgot_password
        AssetKey.LOGIN_REGISTER_PROMPT              -> R.drawable.login_register_prompt
        AssetKey.LOGIN_REMEMBER_CHECKBOX            -> R.drawable.login_remember_checkbox
        AssetKey.LOGIN_REMEMBER_PASSWORD            -> R.drawable.login_remember_password
        AssetKey.REGISTER_BG                        -> R.drawable.register_bg
        AssetKey.REGISTER_TITLE                     -> R.drawable.register_title
        AssetKey.REGISTER_SUBTITLE                  -> R.drawable.register_subtitle
        AssetKey.REGISTER_PHONE_ICON                -> R.drawable.register_phone_icon
        AssetKey.REGISTER_VERIFICATION_ICON         -> R.drawable.register_verification_icon
        AssetKey.REGISTER_INVITE_ICON               -> R.drawable.register_invite_icon
        AssetKey.REGISTER_PASSWORD_ICON             -> R.drawable.register_password_icon
        AssetKey.REGISTER_HIDE_PASSWORD_ICON        -> R.drawable.register_hide_password_icon
        AssetKey.SKIN_SELECT_BG                     -> R.drawable.skin_select_bg
        AssetKey.SKIN_SELECT_BACK                   -> R.drawable.skin_select_back
        AssetKey.SKIN_SELECT_TITLE                  -> R.drawable.skin_select_title
        AssetKey.SKIN_SELECT_SUBTITLE               -> R.drawable.skin_select_subtitle
        AssetKey.SKIN_SELECT_CONFIRM                -> R.drawable.skin_select_confirm
        AssetKey.SKIN_SELECT_CHECK                  -> R.drawable.skin_select_check
        AssetKey.SKIN_CARD_EXPLORER                 -> R.drawable.skin_card_explorer
        AssetKey.SKIN_CARD_PIRATE                   -> R.drawable.skin_card_pirate
        AssetKey.SKIN_CARD_CUTE                     -> R.drawable.skin_card_cute
        AssetKey.SKIN_CARD_MAGIC                    -> R.drawable.skin_card_magic
        AssetKey.SKIN_CARD_KING                     -> R.drawable.skin_card_king
        AssetKey.SKIN_CARD_COWBOY                   -> R.drawable.skin_card_cowboy
        AssetKey.SKIN_CARD_NINJA                    -> R.drawable.skin_card_ninja
        AssetKey.SKIN_CARD_TECH                     -> R.drawable.skin_card_tech
        AssetKey.SKIN_CARD_KUNGFU                   -> R.drawable.skin_card_kungfu
        AssetKey.SKIN_CARD_TOMB                     -> R.drawable.skin_card_tomb
        AssetKey.HOME_ROOM_CARD_100                 -> R.drawable.home_room_card_100
        AssetKey.HOME_ROOM_CARD_500                 -> R.drawable.home_room_card_500
        AssetKey.HOME_ROOM_CARD_1000                -> R.drawable.home_room_card_1000
        // Token drawables use the same 100, 500 and 1000 amounts as the home room cards but are
        // separate resources.
        AssetKey.TREASURE_TOKEN_100                 -> R.drawable.treasure_token_100
        AssetKey.TREASURE_TOKEN_500                 -> R.drawable.treasure_token_500
        AssetKey.TREASURE_TOKEN_1000                -> R.drawable.treasure_token_1000
        // Every PAGE_BG key from here to PAGE_BG_SKIN has a drawable, so drawableResId never
        // returns null for a page background.
        AssetKey.PAGE_BG_HOME                       -> R.drawable.page_bg_home
        AssetKey.PAGE_BG_ROOM                       -> R.drawable.page_bg_room
        AssetKey.PAGE_BG_GAME                       -> R.drawable.page_bg_game
        AssetKey.PAGE_BG_TREASURE                   -> R.drawable.page_bg_treasure
        AssetKey.PAGE_BG_WALLET                     -> R.drawable.page_bg_wallet
        AssetKey.PAGE_BG_TEAM                       -> R.drawable.page_bg_team
        AssetKey.PAGE_BG_PROFILE                    -> R.drawable.page_bg_profile
        AssetKey.PAGE_BG_SKIN                       -> R.drawable.page_bg_skin
        AssetKey.MY_MOUSE_FRAME_OVERLAY             -> R.drawable.my_mouse_frame_overlay
        // Other keys have no registered drawable.
        else                                    -> null
    }
}
