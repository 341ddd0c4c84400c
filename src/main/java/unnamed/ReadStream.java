package unnamed;

import java.io.IOException;

/** 资源访问接口 (Resource Access Interface) */
public interface ReadStream {
    /**
     * 准备流可用状态
     * @return true 表示有数据可读
     */
    boolean hasNext() throws IOException;

    /** 释放相关资源 */
    void release();
}
