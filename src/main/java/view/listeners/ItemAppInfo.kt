package view.listeners

/**
 * The settings list's app-info row (version, changelog link, unlock button); SettingsAdapter binds
 * it through its listeners.
 */
class ItemAppInfo
