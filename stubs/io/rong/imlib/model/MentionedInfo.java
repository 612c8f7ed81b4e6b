// Stand-in for RongCloud's io.rong.imlib.model.MentionedInfo: the @-mentions of a text message.
// The stand-in's input has no @-mention picker, so none is ever made.
package io.rong.imlib.model;

public class MentionedInfo {
}
