/*
 * Shared holder for the one TemplateCache. startInit makes the cache on its first call and starts
 * a load, and the cache reports back through initFinhished.
 */
package com.zenrivo.chicmark.edit.template;

import com.zenrivo.chicmark.TemplateCache;

/**
 * The templates the app knows, loaded from the downloaded-template store at start-up.
 */
public class TemplateData implements TemplateCache.InitListener {

	private static TemplateData instance = null;
	private TemplateCache templateCache = null;
	private boolean initFinished = false;

	public static TemplateData instance() {
		if (instance == null) {
			instance = new TemplateData();
		}
		return instance;
	}

	public void startInit(int type) {
		if (templateCache == null) {
			templateCache = new TemplateCache(this);
		}
		// Each call starts another load on the same cache.
		templateCache.loadTemplates();
	}

	@Override
	public void initFinhished() {
		// Never reset, so after the first load it stays true.
		initFinished = true;
	}

	public boolean isInitFinished() {
		return initFinished;
	}

	public TemplateCache getTemplateCache() {
		return templateCache;
	}
}
