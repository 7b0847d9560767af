// Stand-in for Jade's IPluginConfig.
package snownee.jade.api.config;

/// The plugin options a tooltip is drawn with; the providers here read none.
public interface IPluginConfig {
}
