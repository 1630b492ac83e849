/*
 * Source step that empties the inherited cache on clearCache, and on run moves the context to its
 * next state unless it has already finished.
 */
package com.pelmezo.ktv;

public class ClearCacheAction extends BaseSource{

	public String tag = ClearCacheAction.class.getSimpleName(); //TAG日志;
	
	public ClearCacheAction (SourceContext context) {
		super(context);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void clearCache() {
			cache.clear();
	}


	@Override
	public void run() {
		if(isFinished())
			return;
		
		this.context.setState(this.context.getNextState());
		
	}
}
