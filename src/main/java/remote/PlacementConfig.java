package remote;

/**
 * 广告位配置，即{@link RemoteConfig.Placement}
 */
public class PlacementConfig extends RemoteConfig.Placement {
}
