package com.lorronix;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 2131034123;

    public static int purple_500 = 2131034128;

    public static int purple_700 = 2131034129;

    public static int screen_background = 2131034130;

    public static int teal_200 = 2131034132;

    private color() {
    }
  }

  public static final class drawable {
    public static int home_room_card_100 = 2131165268;

    public static int home_room_card_1000 = 2131165269;

    public static int home_room_card_500 = 2131165270;

    public static int ic_launcher_foreground = 2131165277;

    public static int ic_splash_empty = 2131165278;

    public static int login_bg = 2131165280;

    public static int login_button = 2131165281;

    public static int login_character = 2131165282;

    public static int login_forgot_password = 2131165283;

    public static int login_game_subtitle = 2131165284;

    public static int login_game_title = 2131165285;

    public static int login_lock_icon = 2131165286;

    public static int login_password_input_bg = 2131165287;

    public static int login_phone_icon = 2131165288;

    public static int login_phone_input_bg = 2131165289;

    public static int login_register_prompt = 2131165290;

    public static int login_remember_checkbox = 2131165291;

    public static int login_remember_password = 2131165292;

    public static int login_separator = 2131165293;

    public static int login_show_password_icon = 2131165294;

    public static int mirror_sprite_skin_01 = 2131165295;

    public static int mirror_sprite_skin_02 = 2131165296;

    public static int mirror_sprite_skin_03 = 2131165297;

    public static int mirror_sprite_skin_04 = 2131165298;

    public static int mirror_sprite_skin_05 = 2131165299;

    public static int mirror_sprite_skin_06 = 2131165300;

    public static int mirror_sprite_skin_07 = 2131165301;

    public static int mirror_sprite_skin_08 = 2131165302;

    public static int mirror_sprite_skin_09 = 2131165303;

    public static int mirror_sprite_skin_10 = 2131165304;

    public static int my_mouse_frame_overlay = 2131165305;

    public static int page_bg_game = 2131165319;

    public static int page_bg_home = 2131165320;

    public static int page_bg_profile = 2131165321;

    public static int page_bg_room = 2131165322;

    public static int page_bg_skin = 2131165323;

    public static int page_bg_team = 2131165324;

    public static int page_bg_treasure = 2131165325;

    public static int page_bg_wallet = 2131165326;

    public static int register_bg = 2131165327;

    public static int register_hide_password_icon = 2131165328;

    public static int register_invite_icon = 2131165329;

    public static int register_password_icon = 2131165330;

    public static int register_phone_icon = 2131165331;

    public static int register_subtitle = 2131165332;

    public static int register_title = 2131165333;

    public static int register_verification_icon = 2131165334;

    public static int skin_01 = 2131165335;

    public static int skin_02 = 2131165336;

    public static int skin_03 = 2131165337;

    public static int skin_04 = 2131165338;

    public static int skin_05 = 2131165339;

    public static int skin_06 = 2131165340;

    public static int skin_07 = 2131165341;

    public static int skin_08 = 2131165342;

    public static int skin_09 = 2131165343;

    public static int skin_10 = 2131165344;

    public static int skin_card_cowboy = 2131165345;

    public static int skin_card_cute = 2131165346;

    public static int skin_card_explorer = 2131165347;

    public static int skin_card_king = 2131165348;

    public static int skin_card_kungfu = 2131165349;

    public static int skin_card_magic = 2131165350;

    public static int skin_card_ninja = 2131165351;

    public static int skin_card_pirate = 2131165352;

    public static int skin_card_tech = 2131165353;

    public static int skin_card_tomb = 2131165354;

    public static int skin_select_back = 2131165355;

    public static int skin_select_bg = 2131165356;

    public static int skin_select_check = 2131165357;

    public static int skin_select_confirm = 2131165358;

    public static int skin_select_subtitle = 2131165359;

    public static int skin_select_title = 2131165360;

    public static int splash_bg = 2131165361;

    public static int splash_character = 2131165362;

    public static int splash_progress_fill = 2131165363;

    public static int splash_progress_track = 2131165364;

    public static int splash_subtitle = 2131165365;

    public static int splash_title = 2131165366;

    public static int treasure_token_100 = 2131165367;

    public static int treasure_token_1000 = 2131165368;

    public static int treasure_token_500 = 2131165369;

    private drawable() {
    }
  }

  public static final class layout {
    public static int my_mouse_player_view = 2131427341;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int my_mouse_scene_skin_01 = 2131623936;

    public static int my_mouse_scene_skin_02 = 2131623937;

    public static int my_mouse_scene_skin_03 = 2131623938;

    public static int my_mouse_scene_skin_04 = 2131623939;

    public static int my_mouse_scene_skin_05 = 2131623940;

    public static int my_mouse_scene_skin_06 = 2131623941;

    public static int my_mouse_scene_skin_07 = 2131623942;

    public static int my_mouse_scene_skin_08 = 2131623943;

    public static int my_mouse_scene_skin_09 = 2131623944;

    public static int my_mouse_scene_skin_10 = 2131623945;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131689473;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Lorronix = 2131755065;

    public static int Theme_Lorronix_Starting = 2131755066;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131886080;

    private xml() {
    }
  }
}
