/*
 * Holds the fixed numbers of the game. These are the 800 by 480 virtual screen, the 50 px chicken,
 * the texture path pairs for buttons and level icons, and four numbers for each of levels 1 to 15.
 * The paths are relative to the internal files that MyButton and Chicken load through
 * Gdx.files.internal. Every level table is read by its level number, and GetSpeedTrungGa computes
 * the egg gap instead of listing it.
 */
package com.ixvitec.gdx.game.name;

/**
 * Fixed numbers of the game: the virtual screen, the chicken size, the texture path of every button
 * and the numbers of each level. Later levels show more chickens at once, have more chickens to
 * kill, more hearts per chicken and drop eggs more often.
 */
public class SourceStatic {
	/**
	 * DesktopLauncher opens its window at this size. With 50 px chickens, 800 / 50 = 16 chickens
	 * fit side by side and 480 / 50 = 9.6 fit in one column.
	 */
	public static final int Width=800,height=480;
	/**
	 * Chicken's constructor gives every hit box this size, whatever the size of the texture frame
	 * drawn in it.
	 */
	public static final int chickenWidth=50,chickenHeight=50;
	
	//_______________Button: normal and clicked texture________________
	public static final String BTN_FIRE="data/button/fire.png";
	/**
	 * Each normal path has a _SELECT partner, which suits MyButton's two textures: the first is
	 * for the button argument and the second for buttonClick.
	 */
	public static final String BTN_FIRE_SELECT="data/button/fire_select.png";
	public static final String BTN_START="data/button/start.png";
	public static final String BTN_START_SELECT="data/button/start_select.png";
	public static final String BTN_INFOR="data/button/infor.png";
	public static final String BTN_INFOR_SELECT="data/button/infor_select.png";
	public static final String BTN_EXIT="data/button/exit.png";
	public static final String BTN_EXIT_SELECT="data/button/exit_select.png";
	public static final String BTN_BACK="data/button/back.png";
	public static final String BTN_BACK_SELECT="data/button/back_select.png";
	public static final String BTN_CHOITIEP="data/button/choitiep.png";
	public static final String BTN_CHOITIEP_SELECT="data/button/choitiep_select.png";
	public static final String BTN_CUAHANG="data/button/cuahang.png";
	public static final String BTN_CUAHANG_SELECT="data/button/cuahang_select.png";
	public static final String BTN_DAN2="data/button/dan2.png";
	public static final String BTN_DAN2_SELECT="data/button/dan2_select.png";
	public static final String BTN_DAN3="data/button/dan3.png";
	public static final String BTN_DAN3_SELECT="data/button/dan3_select.png";
	public static final String BTN_DAN4="data/button/dan4.png";
	public static final String BTN_DAN4_SELECT="data/button/dan4_select.png";
	public static final String BTN_MUA="data/button/mua.png";
	public static final String BTN_MUA_SELECT="data/button/mua_select.png";
	public static final String BTN_CHOILAI="data/button/choilai.png";
	public static final String BTN_CHOILAI_SELECT="data/button/choilai_select.png";
	public static final String BTN_THOAT="data/button/thoat.png";
	public static final String BTN_THOAT_SELECT="data/button/thoat_select.png";
	public static final String BTN_CUAHANG_LEVEL="data/button/cuahang_level.png";
	public static final String BTN_CUAHANG_LEVEL_SELECT="data/button/cuahang_level_select.png";
	public static final String BTN_THOAT_LEVEL="data/button/thoat_level.png";
	public static final String BTN_THOAT_LEVEL_SELECT="data/button/thoat_level_select.png";
	public static final String BTN_VOLUM_ON="data/button/volum_on.png";
	/**
	 * These two have no _SELECT partner; they are the sound switch's on and off pictures.
	 */
	public static final String BTN_VOLUM_OFF="data/button/volum_off.png";
	
	//_______________Level map: locked and open texture________________
	public static final String BTN_LEVEL1="data/level/level1.png";
	/**
	 * For a level icon, the locked picture is MyButton's button texture and the _open picture its
	 * buttonClick texture, which is shown once the level is open.
	 */
	public static final String BTN_LEVEL1_OPEN="data/level/level1_open.png";
	public static final String BTN_LEVEL2="data/level/level2.png";
	public static final String BTN_LEVEL2_OPEN="data/level/level2_open.png";
	public static final String BTN_LEVEL3="data/level/level3.png";
	public static final String BTN_LEVEL3_OPEN="data/level/level3_open.png";
	public static final String BTN_LEVEL4="data/level/level4.png";
	public static final String BTN_LEVEL4_OPEN="data/level/level4_open.png";
	public static final String BTN_LEVEL5="data/level/level5.png";
	public static final String BTN_LEVEL5_OPEN="data/level/level5_open.png";
	public static final String BTN_LEVEL6="data/level/level6.png";
	public static final String BTN_LEVEL6_OPEN="data/level/level6_open.png";
	public static final String BTN_LEVEL7="data/level/level7.png";
	public static final String BTN_LEVEL7_OPEN="data/level/level7_open.png";
	public static final String BTN_LEVEL8="data/level/level8.png";
	public static final String BTN_LEVEL8_OPEN="data/level/level8_open.png";
	public static final String BTN_LEVEL9="data/level/level9.png";
	public static final String BTN_LEVEL9_OPEN="data/level/level9_open.png";
	public static final String BTN_LEVEL10="data/level/level10.png";
	public static final String BTN_LEVEL10_OPEN="data/level/level10_open.png";
	public static final String BTN_LEVEL11="data/level/level11.png";
	public static final String BTN_LEVEL11_OPEN="data/level/level11_open.png";
	public static final String BTN_LEVEL12="data/level/level12.png";
	public static final String BTN_LEVEL12_OPEN="data/level/level12_open.png";
	public static final String BTN_LEVEL13="data/level/level13.png";
	public static final String BTN_LEVEL13_OPEN="data/level/level13_open.png";
	public static final String BTN_LEVEL14="data/level/level14.png";
	public static final String BTN_LEVEL14_OPEN="data/level/level14_open.png";
	public static final String BTN_LEVEL15="data/level/level15.png";
	public static final String BTN_LEVEL15_OPEN="data/level/level15_open.png";
	
	//_______________Chickens on screen at once________________
	public static final int maxGaDisplayLevel_1=4;
	/**
	 * The count grows by 2 every third level after level 2, from 4 at levels 1 and 2 to 14 at
	 * level 15. At every level it is exactly twice the heartLevel of the same level; for example,
	 * level 9 shows 10 chickens and each has 5 hearts.
	 */
	public static final int maxGaDisplayLevel_2=4;
	public static final int maxGaDisplayLevel_3=6;
	public static final int maxGaDisplayLevel_4=6;
	public static final int maxGaDisplayLevel_5=6;
	public static final int maxGaDisplayLevel_6=8;
	public static final int maxGaDisplayLevel_7=8;
	public static final int maxGaDisplayLevel_8=8;
	public static final int maxGaDisplayLevel_9=10;
	public static final int maxGaDisplayLevel_10=10;
	public static final int maxGaDisplayLevel_11=10;
	public static final int maxGaDisplayLevel_12=12;
	public static final int maxGaDisplayLevel_13=12;
	public static final int maxGaDisplayLevel_14=12;
	public static final int maxGaDisplayLevel_15=14;
	
	//_______________Chickens to kill to clear a level________________
	public static final int maxGaLevel_1=10;
	/**
	 * The target is 8 + 2 × level, so level 1 needs 10 kills and level 15 needs 38. It is always
	 * above the on-screen count: at level 1, 4 chickens are shown out of 10.
	 */
	public static final int maxGaLevel_2=12;
	public static final int maxGaLevel_3=14;
	public static final int maxGaLevel_4=16;
	public static final int maxGaLevel_5=18;
	public static final int maxGaLevel_6=20;
	public static final int maxGaLevel_7=22;
	public static final int maxGaLevel_8=24;
	public static final int maxGaLevel_9=26;
	public static final int maxGaLevel_10=28;
	public static final int maxGaLevel_11=30;
	public static final int maxGaLevel_12=32;
	public static final int maxGaLevel_13=34;
	public static final int maxGaLevel_14=36;
	public static final int maxGaLevel_15=38;
	
	//_______________Hearts of one chicken________________
	public static final int heartLevel1=2;
	/**
	 * Chicken.dead subtracts damage from these hearts and reports death at zero or below. At
	 * damage 1 per hit, level 15 therefore needs 38 × 7 = 266 hits to clear.
	 */
	public static final int heartLevel2=2;
	public static final int heartLevel3=3;
	public static final int heartLevel4=3;
	public static final int heartLevel5=3;
	public static final int heartLevel6=4;
	public static final int heartLevel7=4;
	public static final int heartLevel8=4;
	public static final int heartLevel9=5;
	public static final int heartLevel10=5;
	public static final int heartLevel11=5;
	public static final int heartLevel12=6;
	public static final int heartLevel13=6;
	public static final int heartLevel14=6;
	public static final int heartLevel15=7;
	
	/**
	 * Seconds between two egg drops: 4 s at level 1, 0.2 s less each level after.
	 */
	public static float GetSpeedTrungGa(int level){
		// Worked values: level 1 gives 4 s, level 6 gives 4 − 0.2 × 5 = 3 s, and level 15 gives 4
		// − 2.8 = 1.2 s. These are float results, so they can differ slightly from exact decimals.
		return 4f-0.2f*(level-1);
	}
}
