// Stand-in for the eBay kernel config bean category (not served by any registry): names a dynamic config bean and says whether it may change.
package com.ebay.kernel.bean.configuration;

public final class BeanConfigCategoryInfo {

    private final String categoryId;
    private final boolean mutable;

    private BeanConfigCategoryInfo(String categoryId, boolean mutable) {
        this.categoryId = categoryId;
        this.mutable = mutable;
    }

    /**
     * The stand-in keeps beans in memory only: alias, group, persistence, filter, description and the last flag
     * are taken and not used.
     */
    public static BeanConfigCategoryInfo createBeanConfigCategoryInfo(String categoryId, String alias, String group,
                                                                      boolean persisted, boolean mutable, String filter,
                                                                      String description, boolean hidden) {
        return new BeanConfigCategoryInfo(categoryId, mutable);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isMutable() {
        return mutable;
    }
}
