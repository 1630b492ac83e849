/*
 * Use case that loads a Source by passing the SourceProvider inside a RemoteItemKey to
 * ItemRepository.getItem. Threading is left to the base class, which takes the executor and the
 * post-execution thread.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.SourceProvider;

public class RemoteItemLoader extends AsyncUseCase<Source, RemoteItemLoader.RemoteItemKey>{
	private final ItemRepository loader;
	
	public RemoteItemLoader(ItemRepository loader, ThreadExecutor threadExecutor,
			PostExecutionThread postExecutionThread) {
		super(threadExecutor,postExecutionThread);
		this.loader = loader;
	}
	
	/**
	 * Wrapper for the SourceProvider, made only through of().
	 */
	public static final class RemoteItemKey{
		private SourceProvider key;

		private RemoteItemKey(SourceProvider key) {
			this.key = key;
		}
		
		public static RemoteItemKey of(SourceProvider key) {
			return new RemoteItemKey(key);
		}
		
	}

	@Override
	protected io.reactivex.Observable<Source> buildObservable(RemoteItemKey key) {
		return loader.getItem(key.key);
	}

	
}
