/*
 * Measures directory trees under the app's internal or external root and turns them into nested
 * JSON of names and sizes. FileNode.scan maps a prefixed name to a real directory and walks it
 * through FileUtil.walkTree. On entry to each file it hangs a new child under the current node,
 * and on exit it records the size and steps back to the parent. FileNode.toJson then wraps a list
 * of scanned nodes in a "files" array.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CIPSStorageOwnerTask extends CIPSIdleTaskManager.IdleTask {

    public CIPSStorageOwnerTask() {
    }

    public static class FileNode {

        public String name;
        public FileNode parent;
        public ArrayList<FileNode> children;
        public long size;

        /**
         * The new node has no parent, no children and size 0 until scan fills them in.
         */
        public static FileNode fromName(String name) {
            FileNode node = new FileNode();
            node.name = name;
            return node;
        }

        /**
         * Produces text like {"files":[{"name":"a","size":10}]}; a node whose conversion fails is
         * left out of the array.
         */
        public static String toJson(List<FileNode> nodeList) {
            JSONArray files = new JSONArray();
            for (FileNode node : nodeList) {
                if (node.toJsonObject() != null) {
                    files.put(node.toJsonObject());
                }
            }
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("files", files);
            } catch (Throwable ignored) {
            }
            return obj.toString();
        }

        // Builds the subtree below this node; children deeper than maxDepth are dropped but their size is kept.
        public final FileNode scan(final int maxDepth) {
            File base = null;
            // A null name, or one without either prefix, leaves base null, so scan returns null
            // and leaves the node unchanged.
            if (name != null) {
                // 9 is the length of both "/internal" and "/external"
                if (name.startsWith("/internal")) {
                    base = new File(FileUtil.getAppRootDir(true), name.substring(9));
                } else if (name.startsWith("/external")) {
                    base = new File(FileUtil.getAppRootDir(false), name.substring(9));
                }
            }
            if (base != null && base.exists()) {
                // One-element array so the anonymous visitor can move the current position; null
                // means the root has not been entered yet.
                final FileNode[] cursor = {null};
                FileUtil.walkTree(base, new FileUtil.AroundVisitor() {
                    @Override
                    public final void onFileEntered(File file) {
                        // The first entry is the base directory itself, so it maps onto this node
                        // instead of becoming a child.
                        if (cursor[0] == null) {
                            cursor[0] = FileNode.this;
                        } else {
                            FileNode current = cursor[0];
                            FileNode newNode = FileNode.fromName(file.getName());
                            newNode.parent = current;
                            if (current.children == null) {
                                current.children = new ArrayList<>();
                            }
                            current.children.add(newNode);
                            cursor[0] = newNode;
                        }
                    }

                    @Override
                    public final void onFileVisited(File file, long fileSize, int level, String path) {
                        // A node exited at level maxDepth loses every child gathered beneath it.
                        if (level == maxDepth) {
                            cursor[0].children = null;
                        }
                        cursor[0].size = fileSize;
                        // Pops back to the parent so the next entered file attaches one level up.
                        cursor[0] = cursor[0].parent;
                    }
                }, 0, "");
                return this;
            } else {
                return null;
            }
        }

        public final JSONObject toJsonObject() {
            try {
                JSONObject result = new JSONObject();
                result.put("name", name);
                result.put("size", size);
                // Leaves, empty directories and pruned nodes carry no "files" key.
                if (children != null) {
                    JSONArray childArray = new JSONArray();
                    for (FileNode node : children) {
                        childArray.put(node.toJsonObject());
                    }
                    result.put("files", childArray);
                }
                return result;
            } catch (Throwable err) {
                return null;
            }
        }
    }
}
