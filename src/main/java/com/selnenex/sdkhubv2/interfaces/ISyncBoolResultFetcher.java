package com.selnenex.sdkhubv2.interfaces;

/**
 * ISyncResultFetcher<Boolean> 的简写
 */
public interface ISyncBoolResultFetcher extends ISyncResultFetcher<Boolean> {
}
