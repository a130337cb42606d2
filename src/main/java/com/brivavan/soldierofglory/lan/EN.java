/*
 * Holds the English text for every user-facing label, message and list as public static fields,
 * and copies them into the shared Lan fields when init is called. Each Lan field gets the value of
 * the EN field of the same name, and Lan.TYPE is set to Lan.EN to record which language is active.
 * Many arrays are parallel: entries at the same index in two arrays describe the same thing, so
 * their lengths and order must be kept in step when editing. Because init assigns array references
 * rather than copies, Lan and EN share the same array objects afterwards.
 */
package com.brivavan.soldierofglory.lan;

/**
 * All fields are mutable statics, so init copies whatever values they hold when it runs. A later
 * change to an EN field reaches Lan only if init is called again, except for changes made inside
 * an array that both classes already share.
 */
public class EN {
	// GAME
	public static String ROUND = "WAVE ";
	/**
	 * ROUND carries the wave word plus a trailing space and ROUND1 is a single space; init copies
	 * both into Lan unchanged.
	 */
	public static String ROUND1 = " ";
	/**
	 * damage, effect, range, speed and type are each exactly seven characters long, padded with
	 * spaces before the colon where needed (e.g. "TYPE  :" has two), so the five labels are of
	 * equal width; keep that width when changing them.
	 */
	public static String damage = "DAMAGE:";
	public static String dot = "DOT";
	public static String effect = "EFFECT:";
	public static String fly = "FLY";
	public static String hp = "HP: ";
	public static String life = "life: ";
	public static String range = "RANGE :";
	public static String score = "score: ";
	public static String speed = "SPEED :";
	public static String sum = "SUM:";
	public static String type = "TYPE  :";
	/**
	 * Three difficulty names, index 0 EASY through 2 HARD; any index used with this array must
	 * stay within 0 to 2.
	 */
	public static String[] dd = { "EASY", "MEDIUM", "HARD" };
	/**
	 * Four game mode names, indexed 0 to 3.
	 */
	public static String[] mode = { "Classic", "Normal", "Endless", "SingleLife" };

	/**
	 * Four column headers for a score table, in the order name, difficulty, score, wave.
	 */
	public static String[] scoreStr = { "name", "difficulty", "score", "wave" };

	public static String start = "start";
	public static String upgradeunits = "upgrade units";
	public static String ok = "OK";

	public static String modeSelect = "mode selection";
	public static String no = "no";
	public static String yes = "yes";
	public static String wantocontinue = "Continue from the latest checkpoint?";

	/**
	 * Six main-menu labels; code that picks one by index relies on this order.
	 */
	public static String[] mainMenuStrs = { "continue", "campaign", "custom battle", "leaderboards", "upgrade", "medals" };
	/**
	 * Option screen text, nine entries: each heading is followed by its choices ("Graphics:" then
	 * "Low", "High"; "Sound:" then "On", "Off"; "Game play:" then "Grid"). The spaces before
	 * Sound: are part of the text.
	 */
	public static String[] optionStrs = { "Graphics:", "Low", "High", "      Sound:", "On", "Off", "Game play:", "Grid", "" };
	public static String points = "Upgrade Points:";

	/**
	 * Six in-game menu labels; the sound toggle has one label for each state, "sound : on" at
	 * index 1 and "sound : off" at index 5.
	 */
	public static String[] gameMenu = { "restart", "sound : on", "save game", "help", "main menu", "sound : off" };

	/**
	 * States the same rate as the fourth tip, one upgrade point per 10,000 score; init replaces
	 * Lan's own default text for this message with this one.
	 */
	public static String getMorePoint = "Need more upgrade points! (Every 10,000 scores you make in the game can increase 1 upgrade point.)";
	public static String option = "Option";
	public static String version = "V ";

	/**
	 * Seventeen help-screen names: six turrets, the bomber, four ground units, three tanks, two
	 * aircraft and the airship, as the trailing counts note. The comma before the closing brace
	 * adds no element. The six turrets follow the same order as the turret pairs in shopItemName0.
	 */
	public static String[] helpNames = { "Machine Gun Position", "Smoke bomb position", "Bazooka position", "Flamethrower position", "Air defense missiles","Heavy Cannon",//6
			"B-29 Bomber",//1
			"Infantrymen", "kettenkrad", "VW82 Kubelwagen", "Opel Blitz",//4
			"PzKpfw III", "PzKpfw IV Panther", "PzKpfw VI Ausf. E Tiger I",//3
			"Henschel Hs 123 Fighter", "FW-190 Fighter-Bomber",//2
			"Graf Zeppelin Airship",//1
			};
	/**
	 * Help text for the entry of helpNames at the same index, seventeen entries in all. Adding or
	 * removing a unit means changing both arrays at the same position; for example, index 6 is the
	 * bomber in each.
	 */
	public static String[] helpInfos = { 
			"Machine gun position is a basic defensive position, it can effectively attack enemy infantry, but have little effect on tanks and other motor vehicles.",
			"The smoke bomb position can launch smoke bombs to hinder the enemies, thus effectively reducing their marching speed.",
			"The Bazooka position is an excellent defensive position. It can cause greater damage to motor vehicles and forces in the air or on the ground.",
			"The flamethrower position can continuously spray flame and cause continuing harm to a range of infantry or motor vehicle units. The greater is the number of the enemy, the more obvious effect is.",
			"The air defense missile position, the strongest weapon against the air, can accurately launch surface-to-air missiles to shot down enemy aircrafts quickly. Note the top of missile position is radar fade area.",
			"The heavy cannon position can cause great damage to ground units, is a killer against massive mechanical force on the ground.",
			"The B-29 was one of the largest aircraft to see service during World War II. It was the primary aircraft in the American firebombing campaign against the Empire of Japan in the final months of World War II, and carried out the atomic bombings that destroyed Hiroshima and Nagasaki.",
			"Infantrymen are soldiers who are specifically trained for the role of fighting on foot to engage the enemy face to face and have historically borne the brunt of the casualties of combat in wars.",
			"kettenkrad started its life as a light tractor for airborne troops. The vehicle was designed to be delivered by Junkers Ju 52 aircraft, though not by parachute. The vehicle had the advantage of being the only gun tractor small enough to fit inside the hold of the Ju 52.",
			"The Volkswagen Kubelwagen was a military vehicle designed by Ferdinand Porsche and built by Volkswagen during World War II for use by the German military (both Wehrmacht and Waffen-SS). ",
			"During the years preceding the Second World War Opel was Germany's largest truck producer. The Blitz name (German for lightning) was first applied to an Opel truck in 1930 and by 1934 there were four base versions offered of the 1 tonne model along with fourteen versions of the larger 2/2.5 tonne trucks.",
			"PzKpfw III is the common name of a medium tank that was developed in the 1930s by Germany and was used extensively in World War II. The official German designation was Panzerkampfwagen III Sd Kfz. 141 (abbreviated PzKpfw III) translating as \"armoured fighting vehicle\". It was intended to fight other armoured fighting vehicles and serve alongside the infantry-supporting Panzer IV. ",
			"PzKpfw IV Panther is The most widely manufactured and deployed German tank of the Second World War, the Panzer IV was used as the base for many other fighting vehicles, including the Sturmgeschütz IV tank destroyer, the Wirbelwind self-propelled anti-aircraft weapon, and the Brummbar self-propelled gun, amongst others.",
			"PzKpfw VI Ausf. E Tiger I is the common name of a German heavy tank developed in 1942 and used in World War II. The Tiger I design gave the Wehrmacht its first tank mounting the 88 mm gun, which had previously demonstrated its effectiveness against both air and ground targets.",
			"Henschel Hs 123 Fighter is a single-seat biplane dive bomber and close-support attack aircraft flown by the German Luftwaffe during the Spanish Civil War and the early to mid-point of World War II. Although an obsolete design, it continued to see front-line service until 1944, and was only withdrawn due to a lack of serviceable airframes and spare parts.",
			"FW-190 Fighter-Bomber is a German Second World War single-seat, single-engine fighter aircraft designed by Kurt Tank in the late 1930s. Powered by a radial engine, the 190 had ample power and was able to lift larger loads than its well-known counterpart, the Messerschmitt Bf 109.",
			"A Zeppelin is a type of rigid airship pioneered by the German Count Ferdinand von Zeppelin in the early 20th century. It was based on designs he had outlined in 1874[1] and detailed in 1893.[2] His plans were reviewed by committee in 1894[2] and patented in the United States on 14 March 1899." };
	/**
	 * Six point-package labels paired by index with buyPointsPrice; for example, index 1 pairs
	 * "10000 pts" with "$2.99".
	 */
	public static String[] buyPoints = { "3000 pts", "10000 pts", "18000 pts", "35000 pts", "52000 pts", "free pts" };
	/**
	 * Must keep the same length and order as buyPoints.
	 */
	public static String[] buyPointsPrice = { "$0.99", "$2.99", "$4.99", "$9.99", "$14.99", "" };
	public static String briefing = "Briefing:";
	public static String buyUpgradePts = " buy upgrade points";
	public static String pts = " pts";
	public static String thsLevel = "This Level:";
	public static String nextLevel = "Next Level:";
	public static String maxLevel = "Max level";
	public static String help = "Help";
	public static String back = "BACK";
	/**
	 * Five labels for a level's details, in the order name, start cash, lives, waves, difficulty.
	 */
	public static String[] levelInfoTypes = { "name:", "start cash:", "lives:", "waves:", "difficulty:" };
	public static String bottomLan = "_________";
	public static String loadingMode = "Mode          : ";
	public static String loadingDiff = "Difficulty : ";
	public static String lose = "Mission Failed";
	public static String win = "Mission Accomplished";
	public static String confirm = "confirm";
	public static String build = "build:";
	public static String waves = "waves:";
	public static String defeat = "defeat units:";
	public static String scores = "scores:";
	public static String skipTut = "Skip tutorial";
	/**
	 * Ten tutorial messages in one fixed order, each a single instruction about a control on the
	 * battle screen.
	 */
	public static String[] tut = { "Press and drag the icon to the battlefield to build a turret", "Click the right arrow to hide the menu", "Click the left arrow to open the menu", "Click and drag the bomber icon to the battlefield to call bombers.",
			"The money here can be used to build turrets.", "Here displays the number of lives.", "The screenshot button can be used to capture a picture of the battlefield and share it on the internet.",
			"Click Fast Forward button to speed up the game.", "Click Continue/Pause button to continue/pause the game.", "Click menu button can call the game menu." };

	public static String upgradePts = " upgrade points";
	public static String stars = "stars:";
	public static String exp = "exp:";

	/**
	 * Three strings in order: a title, a warning about enabling sound, and a dismiss label.
	 */
	public static String[] infofor9100 = { "Comfirm", "The app may crashes if you enable sound in some phones like GT-I9100.", "I Know" };
	
	/**
	 * Twenty-four level names: fifteen campaign levels followed by nine named by terrain and
	 * number. Indexes line up with levelDescript.
	 */
	public static String[] levelName = { "Ready to go", "Blood-stained beach", "Urban combat", "Across France", "River junction",
			"Above the ruins", "Port defense", "Song of Bremen", "Winter river", "Target Berlin",
			"Reinforcements", "Over the mountains", "Cold forest", "Inner defensive line", "The final victory",
			"Forest #1", "Forest #2", "Forest #3", "Winter #1", "Winter #2", "Winter #3", "Town #1", "Town #2", "Town #3" };
	
	/**
	 * Briefing for the levelName at the same index. The last nine entries repeat the level names
	 * instead of giving a longer description, which keeps both arrays at twenty-four entries.
	 */
	public static String[] levelDescript = { "We will lay our feet onto the European battlefield, which is under the ravage of German cavalries, and this will be the change point of this historical campaign.",
			"Heroes' blood will cover the sands of Normandy, and our victory must be the most significant in the history.",
			"According to the intercepted information, a German troop will soon pass by a town, and they must be blocked here.",
			"Our army has won victories successively and Paris will be liberated soon. I command you to defend on the enemy’s supply line and cut off their reinforcements.",
			"Our main force was attacked at the intersection of rivers and the enemy is planning to bomb up the bridge. However, we can’t afford to lose the supply line, so you must block the enemy and keep them from the bridge.",
			"We will soon liberate Brussels and your troop will soon be under frontal attack. Set up defense as soon as possible.",
			"Our heavy weapons need to be transported at Amsterdam Port. These strategic materials are quite important for us. You must defend outside the city.",
			"The similar song has spread around Bremen. This is a battle and liberation. We will defend everyone’s home.",
			"We will launch a battle along the Elbe River. We need to capture this important river. This battle will weight the balance of the battlefield towards us more.",
			"We will soon break through the periphery of Berlin, but our force can’t bomb down the rampart of Berlin. You need to set up a defense network here and wait for our second line of reinforcements.",
			"Commander, this is our second reinforcements. They will break into Berlin from south and fight for the final victory with your troop.",
			"We will capture the arsenal in Frankfurt and cut off the supply of the enemy’s mechanized troops. Your troop should defend the side wing of battlefield to prevent enemy from outflanking and strive for more time.",
			"We will march through the gloomy forest between Frankfurt and Potsdam to launch a sudden strike on and capture the enemy’s final peripheral defense.",
			"The shield of Fascism over Potsdam will be torn off too and we will take over the backyard of Berlin.",
			"Attack Berlin! We will win this significantly great victory.",
			"Forest #1", "Forest #2", "Forest #3", "Winter #1", "Winter #2", "Winter #3", "Town #1", "Town #2", "Town #3" };
	
	/**
	 * Nine hint lines, each starting with "HINT:".
	 */
	public static String[] tip = { "HINT: Build up a complicated 'maze' and the barbette can fight most effectively.",
			"HINT: you will never get 3 stars rating in EASY mode.",
			"HINT: The smoke grenade is very useful because it can not only slow down the enemy but gather them so that it is easy to eliminate them at one stroke.",
			"HINT: In each battle, for every 10000 score you get, you will get one upgrade point and your military rank will be promoted.",
			"HINT: The upgrade point can be used to upgrade the turrets, which will make it easier for you to pass the later episodes.",
			"HINT: You will get additional money by destroying some specially strong and cruel enemies.",
			"HINT: You will get some experience point from every battle until you are promoted to a five-stare General.",
			"HINT: You will get various honors by challenging high difficulty levels.",
			"HINT: Bombers are useful weapons at the beginning. You can keep using them in the later episodes by upgrading them." };
	
	/**
	 * Nine medal names; each medal has three tiers from medalType, giving the twenty-seven
	 * achievements below.
	 */
	public static String[] medalName = { "Army Achievement Medal", "Resource collection Medal", "Lifetime Achievement Medal",
			"Great Defender Medal", "Sharpshooter Medal", "Purple Heart Medal", "Heroism Medal", "Top bomber Medal", "American Defense Medal" };
	
	/**
	 * Tier suffixes in ascending order: index 0 Bronze, 1 Silver, 2 Gold.
	 */
	public static String[] medalType = { "#Bronze", "#Silver", "#Gold" };
	
	/**
	 * Each name equals medalName[m] + " " + medalType[t] and sits at index m * 3 + t. For example,
	 * Sharpshooter is medal 4 and Gold is tier 2, so its entry is at 4 * 3 + 2 = 14. The strings
	 * are written out in full, so renaming a medal means editing both arrays.
	 */
	public static String[] achieveName = { "Army Achievement Medal #Bronze", "Army Achievement Medal #Silver",
			"Army Achievement Medal #Gold", "Resource collection Medal #Bronze", "Resource collection Medal #Silver",
			"Resource collection Medal #Gold", "Lifetime Achievement Medal #Bronze",
			"Lifetime Achievement Medal #Silver", "Lifetime Achievement Medal #Gold", "Great Defender Medal #Bronze",
			"Great Defender Medal #Silver", "Great Defender Medal #Gold", "Sharpshooter Medal #Bronze",
			"Sharpshooter Medal #Silver", "Sharpshooter Medal #Gold", "Purple Heart Medal #Bronze",
			"Purple Heart Medal #Silver", "Purple Heart Medal #Gold", "Heroism Medal #Bronze", "Heroism Medal #Silver",
			"Heroism Medal #Gold", "Top bomber Medal #Bronze", "Top bomber Medal #Silver", "Top bomber Medal #Gold",
			"American Defense Medal #Bronze", "American Defense Medal #Silver", "American Defense Medal #Gold" };
	
	/**
	 * Requirement text for the achievement at the same index in achieveName; index 14,
	 * Sharpshooter Gold, asks for finishing with only machinegun turrets 10 times. Requirements
	 * tighten from Bronze to Gold: for turret counts the limit drops (45, 30, 15), and for other
	 * counts the target rises (for example 1000, 10000, 100000 units).
	 */
	public static String[] achieveDescript = { "Awarded to any commander win a battle with less than 45 turrets.",
			"Awarded to any commander win a battle with less than 30 turrets.",
			"Awarded to any commander win a battle with less than 15 turrets.",
			"Awarded to any commander save $1000 in a battle.",
			"Awarded to any commander save $5000 in a battle.",
			"Awarded to any commander save $10000 in a battle.",
			"Awarded to any commander finish all the battles and get 1 star rate.",
			"Awarded to any commander finish all the battles and get 2 stars rate.",
			"Awarded to any commander finish all the battles and get 3 stars rate.",
			"Awarded to any commander finish all the campaigns and get 1 star rate at least.",
			"Awarded to any commander finish all the campaigns and get 2 stars rate at least.",
			"Awarded to any commander finish all the campaigns and get 3 stars rate at least.",
			"Awarded to any commander finish one battle with only machinegun turrets.",
			"Awarded to any commander finish one battle with only machinegun turrets 5 times.",
			"Awarded to any commander finish one battle with only machinegun turrets 10 times.",
			"Awarded to any commander win a battle with single life mode.",
			"Awarded to any commander win a battle with single life mode 5 times.",
			"Awarded to any commander win a battle with single life mode 10 times.",
			"Awarded to any commander destroy 1000 units.",
			"Awarded to any commander destroy 10000 units.",
			"Awarded to any commander destroy 100000 units.",
			"Awarded to any commander destroy 100 units with bomber.",
			"Awarded to any commander destroy 500 units with bomber.",
			"Awarded to any commander destroy 1000 units with bomber.",
			"Awarded to any commander who defense 200 waves in a battle.",
			"Awarded to any commander who defense 400 waves in a battle.",
			"Awarded to any commander who defense 600 waves in a battle." };
	
	/**
	 * Nineteen full shop item names: two per turret for the six turrets in helpNames order, then
	 * seven general upgrades.
	 */
	public static String[] shopItemName0 = new String[] {
		"MachineGun attack power",
		"MachineGun combat range",
		"SmokeBomb slow effect( %)",
		"SmokeBomb combat range",
		"Bazooka attack power",
		"Bazooka combat range",
		"Flamethrower attack power",
		"Flamethrower flame sphere",
		"AirDefense attack power",
		"AirDefense combat range",
		"Cannon attack power",
		"Cannon combat range",
		"extra lives",
		"extra money",
		"bomber attack power",
		"bomber time",
		"More upgrade pts by playing",
		"More money from enemy",
		"radar's sight",
	};
	
	/**
	 * Short form of the shopItemName0 entry at each index. The first twelve drop the turret name,
	 * and indexes 16 and 17 are worded as rates in percent. Both arrays must keep nineteen entries
	 * in the same order.
	 */
	public static String[] shopItemName = new String[] {
		"attack power",
		"combat range",
		"slow effect( %)",
		"combat range",
		"attack power",
		"combat range",
		"attack power",
		"flame sphere",
		"attack power",
		"combat range",
		"attack power",
		"combat range",
		"extra lives",
		"extra money",
		"bomber attack power",
		"bomber time",
		"upgrade pts get rate( %)",
		"money get rate( %)",
		"radar's sight",
	};

	/**
	 * Copies every EN value into the Lan field of the same name and marks English as active
	 * through Lan.TYPE. Arrays are shared by reference, so a later edit to an element is seen
	 * through both classes.
	 */
	public static void init() {
		// Nothing in this method reads TYPE, so setting it before the strings does not change any
		// assigned value.
		Lan.TYPE = Lan.EN;
		Lan.score = score;
		Lan.life = life;
		Lan.type = type;
		Lan.damage = damage;
		Lan.effect = effect;
		Lan.speed = speed;
		Lan.range = range;
		Lan.dot = dot;
		Lan.ROUND = ROUND;
		Lan.ROUND1 = ROUND1;
		Lan.hp = hp;
		Lan.sum = sum;
		Lan.fly = fly;

		Lan.dd = dd;

		Lan.levelName = levelName;
		Lan.tip = tip;
		Lan.medalName = medalName;
		Lan.medalType = medalType;
		Lan.achieveName = achieveName;
		Lan.achieveDescript = achieveDescript;
		Lan.shopItemName = shopItemName;
		Lan.getMorePoint = getMorePoint;

		Lan.helpNames = helpNames;
		Lan.helpInfos = helpInfos;

		Lan.version = version;
		Lan.buyPoints = buyPoints;
		Lan.buyPointsPrice = buyPointsPrice;
		Lan.levelName = levelName;
		Lan.briefing = briefing;
		Lan.levelDescript = levelDescript;
		Lan.tip = tip;
		Lan.mode = mode;
		Lan.buyUpgradePts = buyUpgradePts;
		Lan.pts = pts;
		Lan.thsLevel = thsLevel;
		Lan.nextLevel = nextLevel;
		Lan.maxLevel = maxLevel;
		Lan.help = help;
		Lan.back = back;
		Lan.levelInfoTypes = levelInfoTypes;
		Lan.bottomLan = bottomLan;

		Lan.loadingMode = loadingMode;
		Lan.loadingDiff = loadingDiff;
		Lan.lose = lose;
		Lan.win = win;

		Lan.confirm = confirm;
		Lan.build = build;
		Lan.waves = waves;
		Lan.defeat = defeat;
		Lan.scores = scores;
		Lan.skipTut = skipTut;
		Lan.tut = tut;
		Lan.upgradePts = upgradePts;
		Lan.stars = stars;
		Lan.exp = exp;
		
		Lan.start = start;
		Lan.upgradeunits = upgradeunits;
		Lan.ok = ok;
		Lan.scoreStr = scoreStr;

		Lan.modeSelect = modeSelect;
		Lan.no = no;
		Lan.yes = yes;
		Lan.wantocontinue = wantocontinue;
		Lan.mainMenuStrs = mainMenuStrs;
		Lan.option = option;
		Lan.optionStrs = optionStrs;
		Lan.infofor9100 = infofor9100;
		Lan.gameMenu = gameMenu;
		Lan.shopItemName0 = shopItemName0;
		
		Lan.points = points;
		// sdcardnoravailable is declared below this method, but all static field initializers run
		// when the class is initialized, before init can execute, so the text is already set here.
		Lan.sdcardnoravailable = sdcardnoravailable;
	}

	public static String sdcardnoravailable = "SD card or internal SD card is not available, please keep it available then try again.";
}
