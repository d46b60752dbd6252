package view.listeners

/**
 * The settings list's invitation row (the link field, copy and share buttons); SettingsAdapter
 * binds it through its listeners.
 */
class ItemAppInvite
