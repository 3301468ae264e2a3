/*
 * Serializable holder for the home data that MainDataSourceImpl parses with Gson: an organisation
 * logo, an upload image path and a banner list, all exposed read-only.
 */
package net.melsavo.company.main;

import java.io.Serializable;
import java.util.List;

import net.melsavo.company.bases.Banner;

public class MainData implements Serializable {
    private String orgLogo;
    private String uploadImagePath;
    private List<Banner> banners;

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getUploadImagePath() {
        return uploadImagePath;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
