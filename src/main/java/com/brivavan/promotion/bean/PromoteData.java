/*
 * Picks which promoted games to show and which images still need fetching, and loads local
 * promotion records. pickPomoteData fills the three display lists from the promotes and the game
 * list, then hands them to getImgToDownload, which gathers the images they need and drops any
 * already present in the internal or external promotion folders.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Tool;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.promotion.ui.PromotionSystem;

import java.util.Vector;

/**推广信息数据实体  Promoted data */
public class PromoteData {
	/**更多游戏推荐*/
	public static final int PROMO_MOREGAME = 0;
	/**游戏退出推广*/
	public static final int PROMO_EXITGAME = 1;
	/**特色推荐Feature 推介*/
	public static final int PROMO_FEATURE = 2;
	
	public  Vector<GamePromote> moreGames = new Vector<GamePromote>();
	
	public  Vector<GamePromote> exitGames = new Vector<GamePromote>();
	
	public  Vector<GamePromote> featureGames = new Vector<GamePromote>();
	
	public static GameList thisGame;
	
	/**筛选出要展示的推广游戏，并返回需要下载的图片文件名
	 * @param promotes
	 * @param games
	 */
	public String[] pickPomoteData(Vector<GamePromote> promotes,Vector<GameList> games){
		moreGames.clear();
		exitGames.clear();
		featureGames.clear();
		/*筛选出指定游戏在当前设备上没有安装的游戏组成备选表 */
		String[] pks = PromotionSystem.getInstance().handler.getInstalledPackages();
		for (int i = 0; i < promotes.size(); i++) {
			// A promote is kept only if its shown game exists, is not this game, is carried by
			// this game (PromoConfig.GameId) and its APK name is absent from the installed list.
			GamePromote gp = promotes.get(i);
			//需要显示的游戏
			GameList shown = GameList.getGameBean(gp.promote_onshow_id);
			/*游戏存在、不是本游戏、由本游戏推广且Apk没有安装*/
			if(shown!=null&&gp.promote_onshow_id!=PromoConfig.GameId&&gp.promo_carrier_id == PromoConfig.GameId&&!GamePromote.isInsatalled(pks,shown.game_android_url)){
				//按推广类型分到各推荐列表
				if(gp.promo_type.charAt(0)!='0')moreGames.add(gp);
				// Each of the first three promo_type characters flags one list (more, exit,
				// feature) when not '0', so one promote can land in several lists; promo_type
				// needs at least three characters, e.g. "101" goes to more and feature.
				if(gp.promo_type.charAt(1)!='0')exitGames.add(gp);
				if(gp.promo_type.charAt(2)!='0')featureGames.add(gp);
				
			}
		}
		//随机移除退出推广游戏，最多保留两个
		while(exitGames.size()>2){
			// Removes the entry at the index Tool.getRandom returns until at most two exit games
			// remain.
			exitGames.remove(Tool.getRandom(exitGames.size()));
		}
		
		return getImgToDownload(moreGames,exitGames,featureGames);
	}
	
	
	public  String[] getImgToDownload(Vector<GamePromote> more2,Vector<GamePromote> exit2,Vector<GamePromote> feature2){
		Vector<String> need2=new Vector<String>();
		
		int size = more2.size();
		for (int i = 0; i < size; i++) {
			// Each promote's shown game must resolve through getGameBean, which the filter in
			// pickPomoteData checks; each image name is collected once, icons for the more and
			// exit lists.
			String pic = GameList.getGameBean(more2.get(i).promote_onshow_id).game_icon;
			if(!contains(need2, pic)){
				need2.add(pic);
			}
		}
		
		size = exit2.size();
		for (int i = 0; i < size; i++) {
			String pic =GameList.getGameBean(exit2.get(i).promote_onshow_id).game_icon;
			if(!contains(need2, pic)){
				need2.add(pic);
			}
		}
		
		size = feature2.size();
		for (int i = 0; i < size; i++) {
			String pic ;
			// Feature entries use the landscape or portrait feature image according to
			// PromotionSystem.isLandscape.
			if(PromotionSystem.isLandscape){
				pic = GameList.getGameBean(feature2.get(i).promote_onshow_id).game_feature_landscape;
			}else{
				pic = GameList.getGameBean(feature2.get(i).promote_onshow_id).game_feature_portrait;
			}
			if(!contains(need2, pic)){
				need2.add(pic);
			}
		}
		
		
		Vector<String> shouldHave = new Vector<String>();
		FileHandle internalRoot = Gdx.files.internal(PromoConfig.dataPromoteRoot);
		FileHandle externalRoot = Gdx.files.external(PromoConfig.cardPromoteRoot2);
		
		// Only bare file names are compared, so a needed name found in either folder's top-level
		// listing counts as present.
		FileHandle[] hs = internalRoot.list();
		for (int i = 0; i < hs.length; i++) {
			String path = hs[i].name();
			if(!contains(shouldHave, path))
				shouldHave.add(path);
		}
		
		hs = externalRoot.list();
		for (int i = 0; i < hs.length; i++) {
			String path = hs[i].name();
			if(!contains(shouldHave, path))
				shouldHave.add(path);
		}
		
		Vector<String> toDownload = new Vector<String>();
		// Example: needing a.png and b.png with a.png in the external folder returns just b.png;
		// order follows the needed list.
		for (int i = 0; i < need2.size(); i++) {
			if(!contains(shouldHave, need2.get(i)))
				toDownload.add(need2.get(i));
		}
		String[] ss = new String[toDownload.size()];
		toDownload.toArray(ss);
		for (int i = 0; i < ss.length; i++) {
			System.out.println("需要下载文件: "+ss[i]);
		}
		return ss;
		
	}
	private boolean contains(Vector<String> v ,String path){
		for (int i = 0; i < v.size(); i++) {
			if(v.get(i).equals(path)){
				return true;
			}
		}
		return false;
	}
	
	/**从本地读取信息数据*/
	public void readLocalRecord(){
		System.out.println("=================================读取本地取数据=======================================");
		GameReward.readFileStream();
		
		// Reads the external game list first; if reading or sorting throws, it falls back to the
		// built-in list, and a second failure is swallowed without any report.
		try {
			// 外部存储
			GameList.readFileStream(Gdx.files.external(PromoConfig.CGameListFile));
			GameList.sort();
		} catch (Exception e) {
			try {
				// 内置的默认游戏列表
				GameList.readFileStream(Gdx.files.internal(PromoConfig.DGameListFile));
				GameList.sort();
			} catch (Exception e2) {}
		}
		GamePromote.initDefaultList();
		System.out.println("=================================本地数据读取完毕=======================================");
	}
	
	
	/**导出推广数据文本*/
	public String getPromoteData(){
		return GameList.printf()+Lan.getAllStrs();
	}
}
