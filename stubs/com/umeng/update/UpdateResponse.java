// Stand-in for Umeng update (com.umeng.update): the description of a newer version; there never is one
// here.
package com.umeng.update;

public class UpdateResponse {
}
