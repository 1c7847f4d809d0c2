package com.selnenex.sdkhubv2.interfaces;

/**
 * ISyncResultFetcher<String> 的简写
 */
public interface ISyncStringResultFetcher extends ISyncResultFetcher<String> {
}
