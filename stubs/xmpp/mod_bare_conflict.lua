-- The chat server the app is made for ends a session replaced by a new login with a bare <conflict/> stream error.
-- Prosody adds a <text/>, and Smack 3.1 names a stream error after its last child, so the app would not see the
-- conflict: this module leaves the text out.
module:hook("pre-session-close", function (event)
	if type(event.reason) == "table" and event.reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
