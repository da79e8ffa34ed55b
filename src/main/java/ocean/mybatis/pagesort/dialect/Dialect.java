package ocean.mybatis.pagesort.dialect;

/**
 * 方言接口
 */
public interface Dialect {
    /**
     * 分页组装
     * @param sql 原始sql
     * @param offset 偏移位置
     * @param limit 条数限制
     * @return 分页sql
     */
    String getPageSql(String sql, int offset, int limit);

    /**
     * 总数查询组装
     * @param sql 原始sql
     * @return 总数查询sql
     */
    String getCountSql(String sql);
}
