/*
 * Declares the operations the summary dashboard calls to fetch capacity, inventory, license, alert
 * and vSAN data, and to run a few checks and one update. Every method except one returns its
 * result as a String, so the content format is left to the implementation. Cluster-scoped methods
 * take either a cluster name or a cluster UUID as their only argument.
 */
package com.vmware.vropspluginui.services;

/**
 * Action Service for the summary dashboard
 *
 */
public interface ScoreboardActionService {
  String getCapacityDetails();

  /**
   * The capacity CPU, memory and storage queries are keyed by cluster name, unlike the later
   * cluster queries that take a UUID.
   */
  String getCapacityCpuDetails(String clustername);

  String getCapacityMemoryDetails(String clustername);

  String getCapacityStorageDetails(String clustername);

  String getInventoryScoreboardDetails();

  String getLicenseDetails();

  String getVCClusters();

  String getVMContention(String clusterUUID);

  String getVCClusterAlerts(String clusterUUID);

  String getAlertScoreboardDetails();

  /**
   * Every filter argument, including the page and page size, is passed as a String, so any
   * parsing is left to the implementation.
   */
  String getAlertDetails(String alertlevel, String page, String pageSize, String alertType, String alertSubtype);

  String getVropsUrl();

  String getVCIp();

  String getServerGUID();

  String Isceienabled();

  String getOSDetails();

  /**
   * This is the only method here that returns a boolean rather than a String.
   */
  boolean checkvsanfromvcinventory();

  String getVSANAlerts();

  String getVSANClusters();

  String getVSANClusterStorage(String clusterUUID);

  String getVSANClusterMemory(String clusterUUID);

  String getVSANClusterAlerts(String clusterUUID);

  String getVSANClusterCpu(String clusterUUID);

  String getVSANClusterDisklatency(String clusterUUID);

  String getVSANClusterDiskiops(String clusterUUID);

  String getVsanDiskIops();

  String getVsanClusterReadWriteLatency(String clusterUUID);

  String getVSANClusterDiskthroughput(String clusterUUID);

  String getVSANClusterDiskused(String clusterUUID);

  String checkMobRegister();

  String checkVsanLicenseValidity();

  String getDashboard();

  String getVmDetails();

  String getDrsProps();

  String getReclaimInfo();

  String getVcRemainingCapacity();

  String getVsanRemainingCapacity();

  String getVsandedupInfo();

  String getComponentLimitInfo();

  String getClusterComponentLimitInfo(String clusterUUID);

  String getclusterScoreboard(String clusterUUID);

  String getClusterReclaimInfo(String clusterUUID);

  String getVSANClusterScoreboard(String clusterUUID);

  /**
   * Like getAlertDetails, this takes the alert level, paging and filters as Strings, for the vSAN
   * alerts.
   */
  String getVSANAlertDetails(String alertlevel, String page, String pageSize,String alertType, String alertSubtype);

  /**
   * Takes the telemetry feature as its single argument and, like the read methods, reports back as
   * a String.
   */
  String updateTelemetryInfoInMob(String telemetryFeature);

  String checkLicenseSuiteApi();

}
