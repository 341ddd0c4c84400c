// Stand-in for Zhihu Matisse (not served): the image loader the picker is given. The stand-in
// picker draws nothing itself, so it calls none of the loader's methods.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
