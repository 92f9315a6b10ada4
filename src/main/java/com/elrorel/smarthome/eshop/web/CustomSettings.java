package com.elrorel.smarthome.eshop.web;

import com.just.agentweb.AbsAgentWebSettings;

/** Web settings of the shop pages: AgentWeb's defaults (JavaScript, DOM storage, wide view port). */
public class CustomSettings extends AbsAgentWebSettings {
}
