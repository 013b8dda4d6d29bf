// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a property value holding a list of licences.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLicenseManagerLicenseInfo")
public class ArrayOfLicenseManagerLicenseInfo {

    protected List<LicenseManagerLicenseInfo> licenseManagerLicenseInfo;

    public List<LicenseManagerLicenseInfo> getLicenseManagerLicenseInfo() {
        if (licenseManagerLicenseInfo == null) {
            licenseManagerLicenseInfo = new ArrayList<>();
        }
        return licenseManagerLicenseInfo;
    }
}
