/*
 * Collects SiteConfigProperties entries in a list, appended in call order by
 * addSiteConfigProperties.
 */
package com.rallevik.cds.comm.dto;

import java.util.ArrayList;
import java.util.List;

public class SiteConfigPropertiesDTO {
    List<SiteConfigProperties> siteConfigPropertiesList;

    public SiteConfigPropertiesDTO() {
      siteConfigPropertiesList = new ArrayList<>();
    }

    public void addSiteConfigProperties(SiteConfigProperties siteConfigProperties) {
      siteConfigPropertiesList.add(siteConfigProperties);
    }

    /**
     * Returns the live list rather than a copy; the getter's name differs from the field's.
     */
    public List<SiteConfigProperties> getSiteConfigurations() {
      return siteConfigPropertiesList;
    }
}
