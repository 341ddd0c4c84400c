package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 文件队列存储接口
 */
public interface FileQueue {

    /**
     * 添加数据
     */
    void add(byte[] data) throws IOException;

    /**
     * 设置文件队列存储目录
     */
    void setDirectory(String path) throws IOException;

    /**
     * 获取文件集合
     */
    List<File> getFiles();

    /**
     * 获取指定数量文件集合
     */
    List<File> getFilesBatch(int batchSize);

    /**
     * 删除文件
     */
    void removeFiles(List<File> files);

    /**
     * 队列是否为空
     */
    boolean isEmpty();

    /**
     * 队列是否有容量
     */
    boolean hasCapacity(int size, int bytes);

    /**
     * 文件数量
     */
    int size();
}
