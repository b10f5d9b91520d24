/*
 * Starts the site manager application: main hands its arguments to startPoseidon, which calls
 * createPoseidon with no application, and createPoseidon has ApplicationStarter start
 * PoseidonSiteManager. When the static flag is zero, createPoseidon also installs a
 * SitemgrMainController and registers the given application if there is one. The static flag is
 * shared by createPoseidon, createMainController and getI18n, and ScenarioBase.c is both read and
 * incremented here. getI18n lazily wraps an I18n built from decodedText in a CachedI18n, and the
 * static initializer sets decodedText before any method runs.
 */
package com.nokia.em.sitemgr.services.core;

import com.nokia.em.openposeidon.hmvc.ApplicationStarter;
import com.nokia.em.openposeidon.util.CachedI18n;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.core.PoseidonMainController;
import com.nokia.em.poseidon.core.PoseidonManager;
import com.nokia.em.poseidon.services.core.PoseidonFactory;
import com.nokia.em.sitemgr.core.PoseidonSiteManager;
import com.nokia.em.sitemgr.gui.main.SitemgrMainController;
import com.nokia.em.sitemgr.services.cladapter.ScenarioBase;
import com.nokia.platypus.i18n.I18n;

/**
 * Class to maintain the initialization of different classes.
 */
public class SitemgrFactory extends PoseidonFactory {
	
		/**
		 * Cached result of getI18n; it stays null until getI18n runs while flag is zero.
		 */
		private static I18n i18n = null;
		/**
		 * Zero lets createPoseidon build the main controller and lets getI18n build the i18n
		 * object; createMainController increments it whenever ScenarioBase.c is nonzero.
		 */
		public static int flag =0;
		private static String decodedText;

		// Decodes the XOR-encoded text
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key cycles with period five over the character index, so index 7 uses 7 % 5
				// = 2 and key 32.
				switch (i % 5) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 5;
						break;
					default:
						key = 40;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decodedText = new String(chars).intern();
		}
		
	/**
	 * Constructor.
	 */
	protected SitemgrFactory(){
			}
			
	private static Poseidon startPoseidon(String[] args){
		return createPoseidon(null, args);
	}
	
	/*
	 * Creates the Poseidon
	 */
	protected static Poseidon createPoseidon(PApplication pApplication, String[] args){
		// Flag is read once before starting, so an increment made by createMainController inside
		// this call does not change the second check below.
		int tmpFlag = flag;
		PoseidonManager poseidonManager = (PoseidonManager)ApplicationStarter.getInstance().start(PoseidonSiteManager.class, args);
		if(tmpFlag==0){
			createMainController(poseidonManager);
			    if (pApplication != null){
			    	poseidonManager.addApplication(pApplication);
			    }
		}
		if(tmpFlag!=0){
			ScenarioBase.c++;
		}
		return poseidonManager;
	}
	
	/**
	 * Creates the main controller.
	 * @param poseidonManager
	 * @return PoseidonMainController
	 */
	protected static PoseidonMainController createMainController(PoseidonManager poseidonManager){
		PoseidonMainController controller = new SitemgrMainController(poseidonManager, poseidonManager);
		poseidonManager.setMainController(controller);
		if(ScenarioBase.c!=0){
		flag++;		
		}
		return controller;
	}
	
	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		    startPoseidon(args);
		}
	/**
	 * Get the i18n utilities
	 * @return
	 */
	public static I18n getI18n() {
		I18n tmpI18n = i18n;
		// When flag is nonzero, nothing is created and the cached value is returned, which is null
		// if none was built earlier.
		if(flag==0)
		if (tmpI18n == null) {
			tmpI18n = new CachedI18n(new I18n(decodedText, SitemgrFactory.class));
			i18n = tmpI18n;
		}
		return tmpI18n;
	}	
	}
