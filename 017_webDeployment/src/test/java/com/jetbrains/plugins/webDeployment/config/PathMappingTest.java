/*
 * Checks the mapping rules without a server connection. The tests cover which configured mapping
 * is nearest to a local path and what remote path it gives, which local and remote paths are left
 * out, and how paths are compared segment by segment. They also cover how chosen paths or files
 * are reduced to distinct roots and how duplicate server names get numbers. JUnit makes a fresh
 * instance per test, so each test starts from the server and mappings set up in the constructor.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.Pair;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The rules that map local paths to remote ones and leave paths out. */
class PathMappingTest {
  private final WebServerConfig myServer = new WebServerConfig("id", "server");
  private final PublishConfig myConfig = new PublishConfig(null);

  /**
   * Two nested mappings: the site folder to the server root, and its static folder to cdn/assets
   * under the root.
   */
  PathMappingTest() {
    myServer.getFileTransferConfig().setAccessType(AccessType.SFTP);
    myServer.getFileTransferConfig().setRootFolder("/var/www/");
    myConfig.setPathMappings(myServer, List.of(new DeploymentPathMapping("/home/me/site", "/"),
                                               new DeploymentPathMapping("/home/me/site/static", "cdn/assets")));
  }

  @Test
  void theNearestMappingGivesTheRemotePath() {
    // The deeper static mapping wins for a file under static: the remainder img/a.png under
    // /var/www/ and cdn/assets gives /var/www/cdn/assets/img/a.png.
    Pair<DeploymentPathMapping, Boolean> mapping = myConfig.getNearestMappingForLocal("/home/me/site/static/img/a.png", false, true, false, myServer);
    assertEquals("/var/www/cdn/assets/img/a.png", mapping.getFirst().mapToDeployPath("/home/me/site/static/img/a.png", myServer).path);
    assertEquals("/var/www/index.html",
                 myConfig.getNearestMappingForLocal("/home/me/site/index.html", false, true, false, myServer).getFirst()
                   .mapToDeployPath("/home/me/site/index.html", myServer).path);
    // /home/me/sitemap.xml shares characters with /home/me/site but not a whole segment, so no
    // mapping applies.
    assertNull(myConfig.getNearestMappingForLocal("/home/me/sitemap.xml", false, true, false, myServer).getFirst());
    assertNull(myConfig.getNearestMappingForLocal("/home/me/site", true, true, false, myServer).getFirst());
  }

  @Test
  void excludedPathsAndNamesAreLeftOut() {
    myConfig.addExcludedLocalPath(myServer, "/home/me/site/tmp");
    myConfig.addExcludedRemotePath(myServer, "/var/www/cdn/assets/big");
    // Under an excluded local folder the mapping is null and the second value is true, marking the
    // path as left out.
    assertEquals(Pair.create(null, true), myConfig.getNearestMappingForLocal("/home/me/site/tmp/x", false, true, false, myServer));
    // .git is left out by name while the third argument is true; with it false the same path maps
    // normally.
    assertEquals(Pair.create(null, true), myConfig.getNearestMappingForLocal("/home/me/site/.git/HEAD", false, true, false, myServer));
    assertNotNull(myConfig.getNearestMappingForLocal("/home/me/site/.git/HEAD", false, false, false, myServer).getFirst());
    // With the fourth argument true the remote exclusion also applies: static/big maps to
    // /var/www/cdn/assets/big, which was excluded.
    assertEquals(Pair.create(null, true), myConfig.getNearestMappingForLocal("/home/me/site/static/big/v.mp4", false, true, true, myServer));
    assertTrue(PublishConfig.isRemotePathExcluded(new WebServerConfig.RemotePath("/var/www/cdn/assets/big/v.mp4"), myServer, myConfig));
    // Remote exclusion also goes by whole segments, so bigger is not under big.
    assertFalse(PublishConfig.isRemotePathExcluded(new WebServerConfig.RemotePath("/var/www/cdn/assets/bigger"), myServer, myConfig));
  }

  @Test
  void pathsAreComparedBySegments() {
    // getPathRemainder gives the rest of the second path below the first, or null when it is not
    // below it. A trailing slash on the base is ignored, and an equal path gives an empty
    // remainder.
    assertEquals("b/c", DeploymentPathUtils.getPathRemainder("/a", "/a/b/c", true));
    assertEquals("", DeploymentPathUtils.getPathRemainder("/a/", "/a", true));
    assertEquals("x", DeploymentPathUtils.getPathRemainder("/", "/x", true));
    assertNull(DeploymentPathUtils.getPathRemainder("/a", "/ab", true));
    // With the last argument true, case matters, so /A does not cover /a/b; with it false, case
    // and separator kind are both ignored, as C:\A covering c:/a/b shows.
    assertNull(DeploymentPathUtils.getPathRemainder("/A", "/a/b", true));
    assertEquals("b", DeploymentPathUtils.getPathRemainder("C:\\A", "c:/a/b", false));
    // The slash between the parts appears only once in the result.
    assertEquals("/var/www/x", DeploymentPathUtils.join("/var/www/", "/x"));

    // Adding a path under one already kept drops it, and adding a parent replaces its kept
    // children. Here /a/b/c is replaced by /a/b, /a/bb stays as a sibling, and /a/b/d is dropped
    // on arrival, leaving [/a/bb, /a/b].
    DistinctRootsCollections.RemotePaths roots = new DistinctRootsCollections.RemotePaths(true);
    roots.add(new WebServerConfig.RemotePath("/a/b/c"));
    roots.add(new WebServerConfig.RemotePath("/a/bb"));
    roots.add(new WebServerConfig.RemotePath("/a/b"));
    roots.add(new WebServerConfig.RemotePath("/a/b/d"));
    assertEquals("[/a/bb, /a/b]", roots.toString());
  }

  /** Of a folder and a file in it, chosen in either order, the folder is the only root. */
  @Test
  void aFolderOfTheChosenFilesIsTheirOnlyRoot(@TempDir Path dir) throws Exception {
    FileObject folder = VFS.getManager().resolveFile(Files.createDirectories(dir.resolve("css")).toUri());
    FileObject file = VFS.getManager().resolveFile(Files.writeString(dir.resolve("css/site.css"), "body {}").toUri());
    // A file is dropped whether it comes before or after its folder.
    assertEquals(List.of(folder), List.copyOf(new DistinctRootsCollections.FileObjects(new FileObject[]{file, folder})));
    assertEquals(List.of(folder), List.copyOf(new DistinctRootsCollections.FileObjects(new FileObject[]{folder, file})));
  }

  @Test
  void duplicateServerNamesGetNumbers() {
    // The third server already holds "web (1)", so the second "web" gets "web (2)" while the first
    // keeps its name.
    List<WebServerConfig> servers = List.of(new WebServerConfig("1", "web"), new WebServerConfig("2", "web"),
                                            new WebServerConfig("3", "web (1)"));
    WebServerConfig.fixDuplicatingNames(servers);
    assertEquals(List.of("web", "web (2)", "web (1)"), servers.stream().map(WebServerConfig::getName).toList());
  }
}
