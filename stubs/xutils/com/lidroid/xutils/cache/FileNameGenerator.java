// Stand-in for the xUtils library: maps a cache key (the url) to a disk cache file name.
package com.lidroid.xutils.cache;

public interface FileNameGenerator {

    String generate(String key);
}
